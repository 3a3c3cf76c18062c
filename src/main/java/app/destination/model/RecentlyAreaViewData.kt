/*
 * Holds an area's numeric id and name for recently viewed areas.
 */
package app.destination.model

data class RecentlyViewedArea(
    val areaId: Long,
    val name: String,
)
