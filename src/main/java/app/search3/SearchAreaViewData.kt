/*
 * Holds one area's id, image reference and display name as view data.
 */
package app.search3

data class SearchAreaViewData(
    val areaId: Long,
    val areaImage: String,
    val areaName: String
)
