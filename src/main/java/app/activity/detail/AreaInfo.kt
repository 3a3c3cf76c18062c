/*
 * Describes an area with optional activities grouped into titled sections; AreaInfo is not a data
 * class, so equals compares references.
 */
package app.activity.detail

class AreaInfo(
    val areaId: Long,
    val areaName: String,
    val activities: Activities?,
    val areaImageUrl: String,
) {
    data class Activities(
        val activityThumbnails: List<Any>,
        val showMore: Boolean,
        val sections: List<Section>,
    ) {
        data class Section(
            val title: String,
            val activities: List<Any>,
        )
    }
}
