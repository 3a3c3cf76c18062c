/*
 * Models a section magazine activity card as one immutable value extending BaseViewData, with its
 * own Image and Description types rather than the shared description class. Each alias property is
 * a getter that reads its backing field on every access, so aliases follow the fields after
 * copy().
 */
package activity

import base.BaseViewData
import java.time.LocalDateTime

data class SectionMagazineActivityCardViewData(
        val id: Long,
        val latitude: Double,
        val longitude: Double,
        val image: Image,
        val description: Description,
): BaseViewData() {
    data class Image(
        val id: Long,
        val image: String,
        val isBrandOriginals: Boolean,
        val isBrandExperience: Boolean,
        val isComingSoon: Boolean,
        val openDate: LocalDateTime?,
    ) {
        /**
         * Gives the image string under the name the card reads, unchanged.
         */
        val imageUrl: String get() = image
    }

    data class Description(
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
        val isDisplayMinimumPriceGuarantee: Boolean,
        val isDisplayQualityGuarantee: Boolean,
        val isCertified: Boolean,
        val isNew: Boolean,
    ) {
        // Names the section magazine card reads: the quality-guarantee and direct-booking icons
        // before the title, the coupon badge beside the price and the original price after it.
        val showPrimaryIcon: Boolean get() = isDisplayQualityGuarantee
        val showSecondaryIcon: Boolean get() = isDirectBooking
        val reviewCount: Int get() = commentCount
        val rating: Float get() = rateAvg
        val price: String get() = salePrice
        /**
         * True exactly when isAvailableCoupon is true; nothing else feeds it.
         */
        val isDiscounted: Boolean get() = isAvailableCoupon
        /**
         * Nullable because originPrice is, so the card must handle a missing original price.
         */
        val subtitle: String? get() = originPrice
    }
}
