/*
 * Holds a title paired with an untyped list of activity entries.
 */
package el

data class ActivityExclusiveViewData(
    val title: String,
    val activities: List<Any>,
)
