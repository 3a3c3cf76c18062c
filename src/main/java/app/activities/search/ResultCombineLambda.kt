/*
 * Yields the SearchedScreen state only when filter and page are non-null and searchResultCount is
 * null; every other combination yields null.
 */
package app.activities.search

import app.search3.SearchFilter
import app.search3.SearchState

private class ResultCombineLambda : suspend (Int?, SearchFilter?, Long?) -> SearchState.SearchedScreen? {
    override suspend fun invoke(page: Int?, filter: SearchFilter?, searchResultCount: Long?): SearchState.SearchedScreen? {
        return if (filter != null && page != null && searchResultCount == null) {
            SearchState.SearchedScreen
        } else {
            null
        }
    }
}
