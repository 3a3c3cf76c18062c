/*
 * Holds the money breakdown of a pass refund, decoded by a Moshi-generated adapter; missing
 * amounts default to zero and currency to empty.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.pass.refundDetail

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassRefundDetailDTO(
    val currency: String = "",
    val paymentPrice: Double = 0.0,
    val bookingFee: Double = 0.0,
    val paidPrice: Double = 0.0,
    val couponPrice: Double = 0.0,
    val paidPoint: Double = 0.0,
    val refundAmount: Double = 0.0,
    val cancellationFee: Double = 0.0,
    val refundPoint: Double = 0.0
)
