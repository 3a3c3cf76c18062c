/*
 * Carries several OrderGoodsParameter entries that share one locale, currency, mobile and
 * userAgent.
 */
package kr.co.belrato.core.model.body.activities

class OrdersRequestParameter(
    val orderGoods: List<OrderGoodsParameter>,
    val locale: String,
    val currency: String,
    val mobile: Boolean = true,
    val userAgent: String = "android"
)
