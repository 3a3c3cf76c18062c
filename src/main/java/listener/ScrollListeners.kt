package listener

/** The older lists' paging listener under the names they import: scroll.EndlessScrollListener. */
typealias LoadMoreScrollListener = scroll.EndlessScrollListener

typealias EndlessScrollListener = scroll.EndlessScrollListener
