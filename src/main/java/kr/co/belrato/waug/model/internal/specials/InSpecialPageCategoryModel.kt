/*
 * Models one node of a category tree whose checkType string picks its check control. init()
 * normalizes checkType and then resets checkedType from it, so calling it discards any earlier
 * selection. isCheckedChildren() searches every descendant, depth first, for a selected state.
 */
package kr.co.belrato.waug.model.internal.specials

import java.util.ArrayList

import kr.co.belrato.waug.specials.views.FilterCheckView.CheckState

class InSpecialPageCategoryModel {
    companion object {
        const val NON_SELECT = "none"
        const val RADIO_BUTTON = "radio"
        const val CHECKBOX = "check"
    }

    var id: Long = 0L
    var title: String = ""
    var subCategory: ArrayList<InSpecialPageCategoryModel> = arrayListOf()
    /**
     * A value outside the three constants leaves checkedType untouched in init().
     */
    var checkType: String = NON_SELECT

    var checkedType: CheckState = CheckState.None

    //하위섹션 중 하나라도 선택되어있는지 확인하는 함수
    private fun checkCategory(subCategoryList: ArrayList<InSpecialPageCategoryModel>) : Boolean{
        // Only list members and their descendants are tested, never the caller's own state; an
        // empty list returns false, and the first match stops the search.
        subCategoryList.forEach {
            if (it.checkedType == CheckState.CheckBoxChecked || it.checkedType == CheckState.CheckBoxPartialChecked || it.checkedType == CheckState.RadioSelected)
                return true

            if (checkCategory(it.subCategory))
                return true
        }

        return false
    }

    //라디오버튼,체크박스별 초기작업처리
    fun init(){
        if (checkType == RADIO_BUTTON){
            // Dropping children means a radio option has no subcategories after init().
            subCategory.clear()
        }else if (checkType == CHECKBOX){
            // Only the first child is inspected: a check parent whose first child is a radio
            // becomes NON_SELECT and gets CheckState.None below.
            if (subCategory.isNotEmpty() && subCategory[0].checkType == RADIO_BUTTON){
                checkType = NON_SELECT
            }
        }

        //라디오 버튼과 체크박스 초기값 정의
        when (checkType) {
            RADIO_BUTTON -> {
                checkedType = CheckState.RadioNonSelected
            }
            CHECKBOX -> {
                checkedType = CheckState.CheckBoxNonChecked
            }
            NON_SELECT -> {
                checkedType = CheckState.None
            }
            else -> { }
        }
    }

    //하위섹션 중 하나라도 선택되어있는지 반환하는 함수
    fun isCheckedChildren() = checkCategory(subCategory)
}
