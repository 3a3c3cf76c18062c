/*
 * Holds an area id, a title and an untyped activities list.
 */
package app.newproduct

data class NewProductViewData(
    val areaId: Long,
    val title: String,
    val activities: List<Any>,
)
