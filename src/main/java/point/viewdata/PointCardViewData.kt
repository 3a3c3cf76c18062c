/*
 * Holds one point-history entry as display strings, plus a minus flag.
 */
package point.viewdata

data class PointCardViewData(
    val isMinus: Boolean,
    val status: String,
    val title: String,
    val point: String,
    val date: String
)
