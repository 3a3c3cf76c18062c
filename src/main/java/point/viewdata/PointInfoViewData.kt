/*
 * Holds formatted point totals and an untyped list of point entries.
 */
package point.viewdata

data class PointInfoViewData(
    val currentPoint: String,
    val savedPoint: String,
    val usedPoint: String,
    val pointInfos: List<Any>
)
