/*
 * Picks the category list from a loaded search filter, giving null on error, when the result or
 * selected id is missing, or when the list is empty.
 */
package app.activities.search

import app.search3.SearchFilter

class CategoryListSelector {
    fun createCategories(
        hasError: Boolean,
        result: SearchFilter?,
        selectedId: Int?,
        categoryIds: List<*>?,
        areaIds: List<*>?
    ): Collection<*>? {
        return if (hasError || result == null || selectedId == null) {
            null
        } else {
            // An id of 0 with both id lists null also yields null.
            if (selectedId == 0 && categoryIds == null && areaIds == null) {
                null
            } else {
                result.categories.takeIf { it.isNotEmpty() }
            }
        }
    }
}
