package accommodation

import base.BaseViewData

data class AccommodationCardViewData(
    val serviceCode: String,
    val id: Long,
    val imageUrl: String,
    val isVisibleTag: Boolean,
    val isAccommodationConventionTarget: Boolean,
    val address: String,
    val title: String,
    val rateCnt: Int,
    val rateAvg: Float,
    val price: Price?,
    val properties: List<String>,
) : BaseViewData() {

    /** The id as the card's click handlers pass it on (detail screens take it as text). */
    val accommodationId: String get() = id.toString()

    /**
     * Prices are held as display strings rather than numbers, and a card's price may be null.
     */
    data class Price(
        val isDiscount: Boolean,
        val originalPrice: String,
        val salePrice: String,
        val promotionText: String,
        val pricePerNightText: String?,
    )
}
