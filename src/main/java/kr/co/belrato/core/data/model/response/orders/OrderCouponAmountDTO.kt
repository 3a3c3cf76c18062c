/*
 * Coupon amount kept as separate display and payment values, settable only inside the class.
 */
package kr.co.belrato.core.data.model.response.orders

class OrderCouponAmountDTO {
    var display: Double=0.0
        private set
    var payment: Double=0.0
        private set
}
