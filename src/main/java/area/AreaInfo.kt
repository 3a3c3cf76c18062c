/*
 * Holds an area's title, image reference and optional coordinates.
 */
package area

data class AreaInfo(
    val areaTitle: String,
    val areaImage: String,
    val lat: Double?,
    val lng: Double?
)
