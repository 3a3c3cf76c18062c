/*
 * Holds a special page's configuration and the check or radio state of its filter category trees.
 * setFilter appends categories to the filter whose filterCode matches and initializes each node.
 * checkCategory and resetAllCategories then change states in place. getFilterCellList and
 * toFilterString read the same trees in the same depth-first order to build display cells and a
 * comma-separated id list. All state lives in the mutable SpecialPageCategoryDTO nodes inside
 * filters.
 */
package kr.co.belrato.waug.model.remoteConfig.specials

import android.content.Context
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoriesDTO
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoryDTO
import kr.co.belrato.waug.bases.BaseFilterModel
import kr.co.belrato.waug.model.FilterCellModel
import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel
import app.booking.model.ListLayout as CardType
import types.CheckBoxState

class SpecialPageModel: BaseFilterModel() {
    var cardType: CardType = CardType.Grid

    // 스페셜 페이지 코드
    var specialCode: String = ""

    // 스페셜 페이지 타이틀
    var specialPageTitle: MultiLanguageModel = MultiLanguageModel()

    // 스페셜 페이지 이미지
    var specialPageImageUrl: String = ""

    // 스페셜 페이지 상품 필터들
    val filters: ArrayList<SpecialPageFilterModel> = arrayListOf()

    // 섹션 ID
    var goodSectionCode: String = ""

    // 스페셜 페이지 배너 코드
    var bannerCode: String = ""

    // The goods' sort key (the sort sheet's choice), sent with every goods request
    var sortType: String = "RECOMMEND"

    /**
     * Walks every filter depth-first. A checked check-type node yields one cell and hides its
     * children, and an unchecked one is descended. A selected radio yields a cell without
     * descending, and any other type is treated only as a container and descended.
     */
    override fun getFilterCellList(context: Context): List<FilterCellModel> {
        val filterCell = arrayListOf<FilterCellModel>()

        fun collectCheckedOrSelectedCategories(categories: ArrayList<SpecialPageCategoryDTO>, filterCell: ArrayList<FilterCellModel>) {
            for (it in categories) {
                if (it.checkType == "check") {
                    if (it.checkedType == CheckBoxState.CheckBoxChecked) {
                        val model = FilterCellModel().apply {
                            name = it.title
                            categoryId = it.id
                        }
                        filterCell.add(model)
                    } else {
                        collectCheckedOrSelectedCategories(it.subCategory, filterCell)
                    }
                } else if (it.checkType == "radio") {
                    if (it.checkedType == CheckBoxState.RadioSelected) {
                        val model = FilterCellModel().apply {
                            name = it.title
                            categoryId = it.id
                        }
                        filterCell.add(model)
                    }
                } else {
                    collectCheckedOrSelectedCategories(it.subCategory, filterCell)
                }
            }
        }

        for (specialPageFilterModel in filters) {
            collectCheckedOrSelectedCategories(specialPageFilterModel.categories, filterCell)
        }
        return filterCell
    }

    /**
     * Cascades a parent's new state to all descendants, changing only check-type nodes but still
     * recursing through radio and other nodes.
     */
    private fun checkedCategories(dataList: ArrayList<SpecialPageCategoryDTO>, isChecked: Boolean) {
        dataList.forEach { def ->
            if (def.checkType == "check") {
                def.checkedType = if (isChecked) CheckBoxState.CheckBoxChecked else CheckBoxState.CheckBoxNonChecked
            }
            checkedCategories(def.subCategory, isChecked)
        }
    }

    // 카테고리 클릭 시 자식과 부모까지 상태를 바꿔주는 재귀함수
    private fun recursiveCheckCategories(
        filterId: Long,
        isChecked: Boolean,
        dataList: ArrayList<SpecialPageCategoryDTO>,
        com: ((CheckBoxState) -> Unit)? = null,
    ) {
        // 체크값 변경 : 선택항목의 입장
        for (def in dataList) {
            // Matching check node: set it, push the same state to its whole subtree, then
            // recompute this level's parent through com and stop scanning this list.
            if (def.id == filterId && def.checkType == "check") {
                def.checkedType = if (isChecked) CheckBoxState.CheckBoxChecked else CheckBoxState.CheckBoxNonChecked
                checkedCategories(def.subCategory, isChecked)
                sendCheckedValueToParent(dataList = dataList, com = com)
                break
            } else if (def.id == filterId && def.checkType == "radio") {
                // Radios act as a group per list: the matching one becomes selected only if
                // isChecked, and every other radio sibling is deselected. com is not called, so
                // parents keep their state.
                for (radioDef in dataList) {
                    if (radioDef.checkType == "radio") {
                        radioDef.checkedType = if (radioDef.id == filterId && isChecked) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected
                    }
                }
                break
            } else if (def.id == filterId) {
                continue
            }

            // Non-matching nodes are searched downward. The closure lets a changed child list set
            // this check node's state from its children, and the chain of closures carries that
            // change up to the top level, where com is null.
            recursiveCheckCategories(
                filterId = filterId,
                isChecked = isChecked,
                dataList = def.subCategory,
                com = {
                    // 자식 항목이 바뀌었을 때 부모값 변경
                    if (def.checkType == "check") {
                        def.checkedType = it
                        sendCheckedValueToParent(dataList = dataList, com = com)
                    }
                },
            )
        }
    }

    /**
     * Reduces one sibling list to its parent's state. With 3 children and 2 checked, checkCount 2
     * is neither 0 nor 3, so the result is Partial. No checked but some partial also gives
     * Partial, and an empty list gives NonChecked. Radio children count toward size but never
     * toward checkCount.
     */
    private fun sendCheckedValueToParent(dataList: ArrayList<SpecialPageCategoryDTO>, com: ((CheckBoxState) -> Unit)? = null) {
        // 체크값 변경 : 부모항목의 입장
        var checkCount = 0
        var partialCheckCount = 0
        for (d in dataList) {
            if (d.checkedType == CheckBoxState.CheckBoxChecked) {
                checkCount += 1
            }
            if (d.checkedType == CheckBoxState.CheckBoxPartialChecked) {
                partialCheckCount += 1
            }
        }
        com?.invoke(
            if (checkCount == 0) {
                if (partialCheckCount > 0) {
                    CheckBoxState.CheckBoxPartialChecked
                } else {
                    CheckBoxState.CheckBoxNonChecked
                }
            } else if (checkCount == dataList.size) {
                CheckBoxState.CheckBoxChecked
            } else {
                CheckBoxState.CheckBoxPartialChecked
            },
        )
    }

    /**
     * Searches every filter, since the id may sit at any depth and in more than one filter. Top
     * levels are passed without com, so no root parent is updated.
     */
    fun checkCategory(categoryId: Long, isChecked: Boolean) {
        // 카테고리 클릭 시 전체 카테고리 중 해당 카테고리가 포함된 필터들 업데이트
        for (specialPageFilterModel in filters) {
            recursiveCheckCategories(categoryId, isChecked, specialPageFilterModel.categories)
        }
    }

    // 카테고리 초기화
    fun resetAllCategories() {
        for (specialPageFilterModel in filters) {
            resetRecursively(specialPageFilterModel.categories)
        }
    }

    // 카테고리 체크 상태 초기화 (재귀적으로)
    private fun resetRecursively(categories: ArrayList<SpecialPageCategoryDTO>) {
        for (category in categories) {
            if (category.checkType == "check") {
                category.checkedType = CheckBoxState.CheckBoxNonChecked
            } else if (category.checkType == "radio") {
                category.checkedType = CheckBoxState.RadioNonSelected
            }

            resetRecursively(category.subCategory)
        }
    }

    /**
     * Every filter with a matching filterCode gets the incoming categories appended to its
     * existing list without clearing it first; initCategories runs on them before each append.
     */
    fun setFilter(specialPageCategoriesDataModel: SpecialPageCategoriesDTO) {
        for (category in filters) {
            specialPageCategoriesDataModel.let {
                if (it.filterCode == category.filterCode) {
                    val data = category.categories

                    val categoryList = it.categories
                    initCategories(categoryList)
                    data.addAll(categoryList)
                }
            }
        }
    }

    private fun initCategories(dataList: List<SpecialPageCategoryDTO>?) {
        // Null or empty lists are skipped; each node gets init() before its children are visited.
        if (dataList?.isNotEmpty() == true) {
            dataList.forEach { def ->
                def.init()
                initCategories(def.subCategory)
            }
        }
    }

    /**
     * Uses the same selection rules and order as getFilterCellList. For example, a checked parent
     * 3 and a selected radio 7 give "3,7". Returns null rather than an empty string when nothing
     * is selected.
     */
    fun toFilterString(): String? {
        // 필터의 ID를 순서대로 추출
        val filtersBuilder = StringBuilder()

        // 재귀적으로 필터 아이디 추출
        fun extractCheckedOrSelectedFilterIds(categories: ArrayList<SpecialPageCategoryDTO>) {
            for (category in categories) {
                // 체크 타입인 경우
                if (category.checkType == "check") {
                    // 체크된 경우에만 ID 추가
                    if (category.checkedType == CheckBoxState.CheckBoxChecked) {
                        addId(filtersBuilder, category.id)
                    } else {
                        // 체크되지 않은 경우 자식 카테고리 계속 탐색
                        extractCheckedOrSelectedFilterIds(category.subCategory)
                    }
                }
                // 라디오 타입인 경우
                else if (category.checkType == "radio") {
                    // 라디오가 선택된 경우에만 ID를 추가
                    if (category.checkedType == CheckBoxState.RadioSelected) {
                        addId(filtersBuilder, category.id)
                    }
                } else {
                    // 다른 타입인 경우
                    extractCheckedOrSelectedFilterIds(category.subCategory) // 자식 카테고리 계속 탐색
                }
            }
        }

        for (category in filters) {
            extractCheckedOrSelectedFilterIds(category.categories)
        }

        val result = filtersBuilder.toString()
        return if (result.isNotEmpty()) result else null
    }


    // 직렬화(toJson)
    fun toJsonString(): String {
        // Serializes this object with Gson, including cardType, filters and their category trees
        // with current check states.
        return Gson().toJson(this)
    }

    /**
     * Puts a comma before every id except the first, so no leading or trailing separator appears.
     */
    private fun addId(builder: StringBuilder, id: Long) {
        if (builder.isNotEmpty()) {
            builder.append(",")
        }
        builder.append("$id")
    }
}
