package listitem

/**
 * One row of the older RecyclerView lists (AdapterDelegates). Lists that mix several kinds of rows
 * show them by [sortOrder], lowest first.
 */
open class ListItem(val sortOrder: Int = 0) {
    /** The same as [sortOrder], under the name the list adapters sort by. */
    val order: Int get() = sortOrder

    /** The same as [sortOrder]: what the list adapters sort their rows by. */
    fun sortKey(): Int = sortOrder

    /** The same as [sortOrder], called as a function by some list adapters. */
    fun sortOrder(): Int = sortOrder
}
