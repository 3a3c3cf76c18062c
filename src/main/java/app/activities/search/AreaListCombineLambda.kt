package app.activities.search

import app.search3.SearchFilter

private class AreaListCombineLambda : suspend (SearchFilter.Category?, List<Long>?) -> List<Long>? {
    override suspend fun invoke(p1: SearchFilter.Category?, p2: List<Long>?): List<Long>? {
        val category = p1
        // With a category but a null list, categoryId 5 yields [5]. Without a category, the result
        // is null.
        return if (category != null) {
            if (p2 == null) listOf(category.categoryId) else p2
        } else {
            null
        }
    }
}
