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
    /**
     * Holds a single image, with no goodsImages, badges or isCertified.
     */
    data class Image(
        val id: Long,
        val image: String,
        val isBrandOriginals: Boolean,
        val isBrandExperience: Boolean,
        val isComingSoon: Boolean,
        val openDate: LocalDateTime?,
    )

    /**
     * Has the same fields as ActivityCardDescriptionViewData but is a distinct type. Values must
     * be copied field by field, and instances of the two types never compare equal.
     */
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
    )
}
