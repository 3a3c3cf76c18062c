/*
 * Holds, as one immutable value, everything a best-seller activity card shows: one image string,
 * price, date and discount text, rating, review count and display flags. Only openDate and
 * originPrice may be null.
 */
package activity

import java.time.LocalDateTime

data class ActivityBestSellerCardViewData(
    val id: Long,
    val order: Int,
    val image: String,
    val isComingSoon: Boolean,
    val openDate: LocalDateTime?,
    val availableDateText: String,
    val isAvailableToday: Boolean,
    val isDirectBooking: Boolean,
    val isDisplayQualityGuarantee: Boolean,
    val name: String,
    val commentCount: Int,
    val rateAvg: Float,
    val originPrice: String?,
    val salePrice: String,
    val discountText: String,
    val isAvailableCoupon: Boolean,
    val isNew: Boolean,
)
