/*
 * Returns the filter's sort types, giving null on error, when the result or selected id is
 * missing, or for an id of 0 with both id lists null.
 */
package app.activities.search

import app.search3.SearchFilter

class SubCategoryListSelector {
    fun createSubCategories(
        hasError: Boolean,
        result: SearchFilter?,
        selectedId: Int?,
        categoryIds: List<*>?,
        areaIds: List<*>?
    ): List<*>? {
        return if (hasError || result == null || selectedId == null) {
            null
        } else {
            if (selectedId == 0 && categoryIds == null && areaIds == null) {
                null
            } else {
                // Unlike the country and category picks, an empty list is returned as it is, not
                // turned into null.
                result.sortTypes
            }
        }
    }
}
