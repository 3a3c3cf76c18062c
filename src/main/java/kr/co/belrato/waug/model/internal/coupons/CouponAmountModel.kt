/*
 * Pairs a display amount with a payment amount, both starting at zero.
 */
package kr.co.belrato.waug.model.internal.coupons

class CouponAmountModel {
    var display = 0.0
    var payment = 0.0
}
