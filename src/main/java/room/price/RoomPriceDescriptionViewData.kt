/*
 * Holds the display strings for a room price row, plus its numeric sale price.
 */
package room.price

data class RoomPriceDescriptionViewData(
    val name: String,
    val capacityInfo: String,
    val refundable: Boolean,
    val promotionText: String?,
    val salePrice: String,
    val originalPrice: String?,
    val realSalePrice: Double,
)
