/*
 * Combines the selected category with area ids: no category gives null, and otherwise explicit
 * area ids win over the category's id.
 */
package app.activities.search

import app.search3.SearchFilter

private class AreaListCombineLambda : suspend (SearchFilter.Category?, List<Long>?) -> List<Long>? {
    override suspend fun invoke(category: SearchFilter.Category?, areaIds: List<Long>?): List<Long>? {
        return if (category != null) {
            // Example: category 7 with null areaIds gives [7]; with areaIds [3, 4] it gives [3,
            // 4].
            if (areaIds == null) listOf(category.categoryId) else areaIds
        } else {
            null
        }
    }
}
