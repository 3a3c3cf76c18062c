/*
 * Groups the text, rating, price and flag values shown under an activity card's image as one
 * immutable value. Only originPrice may be null.
 */
package activity

data class ActivityCardDescriptionViewData(
    val isAvailableToday: Boolean,
    val isDirectBooking: Boolean,
    val availableDateText: String,
    val title: String,
    val commentCount: Int,
    val rateAvg: Float,
    val originPrice: String?,
    val salePrice: String,
    val discountText: String,
    val isAvailableCoupon: Boolean,
    val isNew: Boolean,
    val isDisplayMinimumPriceGuarantee: Boolean,
    val isDisplayQualityGuarantee: Boolean,
    val isCertified: Boolean,
)
