/*
 * Picks the screen state to show: the initial screen when showInit is true or no searched state
 * exists, otherwise the searched screen.
 */
package app.activities.search

import app.search3.SearchState

private class FilterCombineLambda : suspend (Boolean, SearchState.InitScreen?, SearchState.SearchedScreen?) -> SearchState? {
    override suspend fun invoke(showInit: Boolean, initScreen: SearchState.InitScreen?, searchedScreen: SearchState.SearchedScreen?): SearchState? {
        return if (showInit || searchedScreen == null) {
            initScreen
        } else {
            searchedScreen
        }
    }
}
