package search2

/**
 * What the special page search shows: [Init] (its popular activities) until the first search,
 * [Search] (the paged results of the keyword) from then on.
 */
sealed interface SearchState {
    data object Init : SearchState
    data object Search : SearchState
}
