/*
 * Holds the order number, points used and optional coupon for a payment.
 */
package kr.co.belrato.waug.model.payments.types

open class PaymentInfoModel(
    val orderNum: String,
    val usePoint: Double,
    val couponCode: String?
)
