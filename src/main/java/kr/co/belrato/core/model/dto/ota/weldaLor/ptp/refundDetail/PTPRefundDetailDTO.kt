/*
 * Models a refund-detail JSON payload for Moshi: refund amounts and fees in one currency, plus a
 * tree of legs, segments and travelers. Every property has a default, so a missing key decodes to
 * zero, an empty string, an empty list or a default-built nested object.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.refundDetail

import com.squareup.moshi.JsonClass

/**
 * With generated adapters, an explicit JSON null for these non-null properties fails decoding
 * instead of using the default.
 */
@JsonClass(generateAdapter = true)
data class PTPRefundDetailDTO(
    val bookingFee: Double = 0.0,
    val cancellationFee: Double = 0.0,
    val couponPrice: Double = 0.0,
    val currency: String = "",
    val paidPoint: Double = 0.0,
    val paidPrice: Double = 0.0,
    val paymentPrice: Double = 0.0,
    val ptpRefundDetail: PtpRefundDetail = PtpRefundDetail(),
    val refundAmount: Double = 0.0,
    val refundPoint: Double = 0.0,
) {
    @JsonClass(generateAdapter = true)
    data class PtpRefundDetail(
        val legs: List<Leg> = emptyList(),
    ) {
        @JsonClass(generateAdapter = true)
        data class Leg(
            val departure: String = "",
            val originLabel: String = "",
            val arrival: String = "",
            val destinationLabel: String = "",
            val segments: List<Segment> = emptyList(),
        ) {
            @JsonClass(generateAdapter = true)
            data class Segment(
                val destinationLabel: String = "",
                val originLabel: String = "",
                val travelers: List<Traveler> = emptyList(),
            ) {
                /**
                 * Being typed Any, each property holds whatever JSON value arrives (String,
                 * Double, Boolean, List or Map), so callers must check its runtime type; an absent
                 * key leaves a bare Any() placeholder.
                 */
                @JsonClass(generateAdapter = true)
                data class Traveler(
                    val bookingFee: Any = Any(),
                    val firstName: Any = Any(),
                    val lastName: Any = Any(),
                    val originalPrice: Any = Any(),
                    val otaTravelerId: Any = Any(),
                    val refundPrice: Any = Any()
                )
            }
        }
    }
}
