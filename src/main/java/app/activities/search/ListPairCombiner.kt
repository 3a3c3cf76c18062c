/*
 * Wraps two nullable area lists, in argument order, into an initial-screen state; nulls pass
 * through unchanged.
 */
package app.activities.search

import app.search3.SearchAreaViewData
import app.search3.SearchState

private class ListPairCombiner : suspend (List<SearchAreaViewData>?, List<SearchAreaViewData>?) -> SearchState.InitScreen {
    override suspend fun invoke(p1: List<SearchAreaViewData>?, p2: List<SearchAreaViewData>?): SearchState.InitScreen =
        SearchState.InitScreen(p1, p2)
}
