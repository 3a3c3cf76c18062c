/*
 * Groups a parent OrderGoodsParameter with its child orders, sharing locale, currency, mobile and
 * userAgent.
 */
package kr.co.belrato.core.model.body.activities

class OrdersCombinationRequestParameter(
    val parent: OrderGoodsParameter,
    val children: List<OrderGoodsParameter>,
    val locale: String,
    val currency: String,
    val mobile: Boolean = true,
    val userAgent: String = "android"
)
