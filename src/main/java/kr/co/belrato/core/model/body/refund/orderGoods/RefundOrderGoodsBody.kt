/*
 * Immutable data class wrapping a single required refundReason string value.
 */
package kr.co.belrato.core.model.body.refund.orderGoods

data class RefundOrderGoodsBody(
    val refundReason: String
)
