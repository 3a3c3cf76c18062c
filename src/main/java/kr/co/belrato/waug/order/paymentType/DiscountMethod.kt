package kr.co.belrato.waug.order.paymentType

/**
 * The discounts the server may allow for an order, sent by name like [PaymentMethod]: a coupon and
 * the member's points.
 */
enum class DiscountMethod {
    Coupon,
    Point,
}
