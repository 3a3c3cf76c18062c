/*
 * Carries a required reason; travelerId is optional and defaults to null.
 */
package kr.co.belrato.core.model.body.refund.orderGoods

data class RefundOTABody(
    val reason: String,
    val travelerId: Long? = null,
)
