package app.activities.search

import app.search3.SearchState

private class FilterCombineLambda : suspend (Boolean, SearchState.InitScreen?, SearchState.SearchedScreen?) -> SearchState? {
    override suspend fun invoke(p1: Boolean, p2: SearchState.InitScreen?, p3: SearchState.SearchedScreen?): SearchState? {
        val showInit = p1
        // The init screen wins when requested or when no searched screen exists, and it may itself
        // be null.
        return if (showInit || p3 == null) {
            p2
        } else {
            p3
        }
    }
}
