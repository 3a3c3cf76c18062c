/*
 * Holds one filter as a tree of categories, each with its own observable selection state, and
 * turns that tree into the list of selected ids. changeCategoryState finds the target by
 * depth-first search and writes the new state to it and all its descendants. As the search
 * unwinds, it recomputes each ancestor's state from its children. Reading the selection reports
 * only the topmost fully selected categories, so a fully selected parent stands for its whole
 * subtree. The listener gets the ids when it is assigned, and later changes reach a callback only
 * through the notify methods.
 */
package specialfilter

import kotlinx.coroutines.flow.MutableStateFlow
import selection.SelectionState

class SpecialFilterViewData(
    val filterCode: String,
    val title: String,
    val categories: List<Category>
) {
    /**
     * '라디오 버튼' or '체크 버튼' 하나에 해당하는 객체입니다.
     * sub categories를 소유하여 계층 구조를 가집니다.
     */
    class Category(
        val id: Long,
        val title: String,
        val subCategories: List<Category>,
    ) {
        /**
         * 현재 'Category'의 상태를 처리하기 위해 사용합니다.
         * 각각의 'Category'는 'Selected', 'Unselected', 'Partial' 중 하나의 상태를 가집니다.
         */
        val state: MutableStateFlow<SelectionState> = MutableStateFlow(SelectionState.Unselected)
        /**
         * Equality and the hash ignore state, so two categories with the same id, title and
         * children are equal whatever their selection.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Category) return false

            if (id != other.id) return false
            if (title != other.title) return false
            if (subCategories != other.subCategories) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + subCategories.hashCode()
            return result
        }

        override fun toString(): String {
            return "Category(id=$id, title=$title, subCategories=$subCategories)"
        }
    }

    companion object {
        /**
         * 자신과 모든 하위 카테고리가 'Selected'일 때 true를 반환합니다.
         */
        private fun Category.isFullySelected(): Boolean {
            // A parent marked Selected counts only if every descendant is Selected too, while a
            // leaf needs only its own state.
            if (this.state.value != SelectionState.Selected) {
                return false
            }
            val subCategories = this.subCategories
            if (subCategories.isEmpty()) {
                return true
            }

            subCategories.forEach { category ->
                if (!category.isFullySelected()) {
                    return false
                }
            }
            return true
        }

        private fun collectSelectedIds(outIds: MutableList<Long>, categories: List<Category>) {
            // Example: parent 1 with children 2 and 3, both Selected, makes 1 Selected and yields
            // [1]. With only 2 Selected, 1 is Partial, so the walk descends and yields [2].
            categories.forEach { category ->
                if (category.isFullySelected()) {
                    outIds.add(category.id)
                } else {
                    collectSelectedIds(outIds, category.subCategories)
                }
            }
        }

        private fun applyCategoryState(id: Long, state: SelectionState, categories: List<Category>): Boolean {
            for (category in categories) {
                // Only the first match in depth-first order is changed. An unknown id changes
                // nothing and returns false, so no refresh runs.
                if (category.id == id) {
                    category.setSelectionStateAndNotifyRecursive(state)
                    return true
                }
                if (applyCategoryState(id, state, category.subCategories)) {
                    // Runs after the deeper levels were refreshed, so each parent at this level is
                    // rebuilt from children whose states are already current. The whole sibling
                    // list is recomputed, not just the ancestor.
                    categories.refreshCategorySelectionState()
                    return true
                }
            }
            return false
        }

        private fun clearSelectionRecursive(categories: List<Category>) {
            categories.forEach { category ->
                category.state.value = SelectionState.Unselected
                clearSelectionRecursive(category.subCategories)
            }
        }

        private fun Category.setSelectionStateAndNotifyRecursive(state: SelectionState) {
            this.state.value = state
            subCategories.forEach { category -> category.setSelectionStateAndNotifyRecursive(state) }
        }

        /**
         * 하위 카테고리들의 상태로부터 각 카테고리의 상태를 다시 계산합니다.
         */
        private fun List<Category>.refreshCategorySelectionState() {
            for (category in this) {
                // Leaves keep their own state, and only parents are derived.
                if (category.subCategories.isEmpty()) continue
                var selectedCount = category
                    .subCategories
                    .count { categoryState -> categoryState.state.value == SelectionState.Selected }
                val unselectedCount = category
                    .subCategories
                    .count { categoryState -> categoryState.state.value == SelectionState.Unselected }

                // Only children that are exactly Selected count toward Selected, so a Partial
                // child makes the parent Partial. For example, two Selected children and one
                // Unselected child give Partial.
                category.state.value = when {
                    selectedCount == category.subCategories.size -> {
                        SelectionState.Selected
                    }

                    unselectedCount == category.subCategories.size -> {
                        SelectionState.Unselected
                    }

                    else -> SelectionState.Partial
                }
            }
        }
    }

    /**
     * Receives the selected ids of this filter. Setting it hands it the current selection at once,
     * so a listener attached after the selection was restored still learns it.
     */
    var listener: ((List<Long>) -> Unit)? = null
        set(value) {
            field = value
            // Assigning null only clears the field, and no callback runs.
            value?.let { notifySelectedCategoriesChanged(it) }
        }

    fun clearSelection() {
        clearSelectionRecursive(categories)
    }

    fun changeCategoryState(targetId: Long, changedState: SelectionState) {
        // Does not notify. Use changeCategoryStateAndNotify or notifySelectedCategoriesChanged to
        // report the new ids.
        applyCategoryState(targetId, changedState, categories)
    }

    fun notifySelectedCategoriesChanged(onSelectedCategoriesChanged: (List<Long>) -> Unit) {
        val outIds = mutableListOf<Long>()
        collectSelectedIds(outIds, categories)
        onSelectedCategoriesChanged(outIds)
    }

    fun changeCategoryStateAndNotify(
        targetId: Long,
        changedState: SelectionState,
        onSelectedCategoriesChanged: (List<Long>) -> Unit
    ) {
        changeCategoryState(targetId, changedState)
        notifySelectedCategoriesChanged(onSelectedCategoriesChanged)
    }

    /**
     * Compares the code, the title and the category trees, leaving out the listener and every
     * selection state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialFilterViewData) return false

        if (filterCode != other.filterCode) return false
        if (title != other.title) return false
        if (categories != other.categories) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filterCode.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + categories.hashCode()
        return result
    }

    override fun toString(): String {
        return "SpecialFilterViewData(filterCode=$filterCode, title=$title, categories=$categories)"
    }
}
