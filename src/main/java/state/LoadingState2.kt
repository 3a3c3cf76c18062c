package state

/**
 * Load state of a paged list that a view model resets whenever its query changes: while the first
 * page is on its way the list is in its initial load; later pages only mark it loading.
 */
data class LoadingState2(
    val isInitialLoading: Boolean,
    val isLoading: Boolean,
) {
    companion object {
        /** A list that was just (re)created and waits for its first page. */
        fun initial() = LoadingState2(isInitialLoading = true, isLoading = false)

        /** The state a new pager starts from: the same as [initial]. */
        fun create() = initial()
    }
}
