package listitem

/**
 * One row of the older RecyclerView lists (AdapterDelegates). Lists that mix several kinds of rows
 * show them by [sortOrder], lowest first.
 */
open class ListItem(val sortOrder: Int = 0)
