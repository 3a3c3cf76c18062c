/*
 * Holds a refund breakdown: one currency code plus price, fee, coupon, point and refund amounts
 * stored as Doubles.
 */
package kr.co.belrato.core.data.entity.weldaLor

data class PassRefundDetailEntity(
    val currency: String,
    val paymentPrice: Double,
    val bookingFee: Double,
    val paidPrice: Double,
    val couponPrice: Double,
    val paidPoint: Double,
    val refundAmount: Double,
    val cancellationFee: Double,
    val refundPoint: Double
)
