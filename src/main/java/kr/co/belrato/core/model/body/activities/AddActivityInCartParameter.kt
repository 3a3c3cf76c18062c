/*
 * Wraps one OrderGoodsParameter with locale and currency; mobile defaults true, userAgent
 * "android".
 */
package kr.co.belrato.core.model.body.activities

class AddActivityInCartParameter (
    val orderGoods: OrderGoodsParameter,
    val locale: String,
    val currency: String,
    val mobile: Boolean = true,
    val userAgent: String = "android"
)
