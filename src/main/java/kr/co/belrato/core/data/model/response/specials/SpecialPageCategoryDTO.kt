/*
 * Category tree node: init normalizes checkType and resets checkedType; isCheckedChildren searches
 * descendants for any checked, partial or selected state.
 */
package kr.co.belrato.core.data.model.response.specials

import types.CheckBoxState

data class SpecialPageCategoryDTO(
    val id: Long = 0,
    val title: String = "",
    val subCategory: ArrayList<SpecialPageCategoryDTO> = arrayListOf(),
) {
    /**
     * Body properties, so equals, hashCode and copy ignore checkType and checkedType.
     */
    var checkType: String = NON_SELECT
    var checkedType: CheckBoxState = CheckBoxState.None

    fun init() {
        if (checkType == RADIO_BUTTON) {
            // Radio items become leaves by dropping their children.
            subCategory.clear()
        } else if (checkType == CHECKBOX && subCategory.isNotEmpty() && subCategory[0].checkType == RADIO_BUTTON) {
            // A checkbox whose first child is a radio becomes non-selectable; later children are
            // not inspected.
            checkType = NON_SELECT
        }

        // Resets checkedType to the unselected state of the final type; unknown strings leave it
        // unchanged.
        when (checkType) {
            NON_SELECT -> checkedType = CheckBoxState.None
            CHECKBOX -> checkedType = CheckBoxState.CheckBoxNonChecked
            RADIO_BUTTON -> checkedType = CheckBoxState.RadioNonSelected
        }
    }

    fun isCheckedChildren(): Boolean {
        return checkCategory(subCategory)
    }

    // Walks the category tree and reports whether any descendant is checked or selected.
    private fun checkCategory(categories: List<SpecialPageCategoryDTO>): Boolean {
        // Depth-first search returning at the first match; an empty list yields false.
        val iterator = categories.iterator()
        while (iterator.hasNext()) {
            val category = iterator.next()
            if (category.checkedType == CheckBoxState.CheckBoxChecked
                || category.checkedType == CheckBoxState.CheckBoxPartialChecked
                || category.checkedType == CheckBoxState.RadioSelected
            ) {
                return true
            } else {
                if (checkCategory(category.subCategory)) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        const val CHECKBOX = "check"
        const val RADIO_BUTTON = "radio"
        const val NON_SELECT = "none"
    }
}
