/*
 * Holds an area id, an item id, an image string and a name for one hot-place card.
 */
package app.model.hotplace

data class HotPlaceCardViewData(
    val areaId: Long,
    val id: Long,
    val image: String,
    val name: String,
)
