/*
 * Moshi-mapped point-to-point offer with price, coupon amount, status and the segments it covers;
 * absent JSON keys take the defaults.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offers

import com.squareup.moshi.JsonClass

/**
 * salePrice is recomputed on each read, e.g. price 120.0 and couponPrice 20.0 give 80.0.
 */
@JsonClass(generateAdapter = true)
data class PTPOfferDTO(
    val offerId: String = "",
    val location: String = "",
    val comfortCategory: String = "",
    val flexibility: String = "",
    val price: Double = 0.0,
    val couponPrice: Double = 0.0,
    val segments: List<Segment> = emptyList(),
    val offerStatus: String = "",
) {
    /** 할인쿠폰 차감 후 실 결제 금액 */
    val salePrice: Double get() = price - couponPrice

    @JsonClass(generateAdapter = true)
    data class Segment(
        val segmentId: String = "",
        val originLabel: String = "",
        val destinationLabel: String = "",
    )
}
