/*
 * Pairs a tab title with its Int position; plain value holder.
 */
package app.activity.detail

data class ActivityDetailTabViewData constructor(
    val title : String ,
    val position: Int
)
