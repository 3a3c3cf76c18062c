package app.activities.search

import app.search3.SearchFilter
import app.search3.SearchState

private class ResultCombineLambda : suspend (Int?, SearchFilter?, Long?) -> SearchState.SearchedScreen? {
    override suspend fun invoke(p1: Int?, p2: SearchFilter?, p3: Long?): SearchState.SearchedScreen? {
        val page = p1
        val filter = p2
        val searchResultCount = p3
        // The searched screen appears only while a page and a filter exist and the count is still
        // null.
        return if (filter != null && page != null && searchResultCount == null) {
            SearchState.SearchedScreen
        } else {
            null
        }
    }
}
