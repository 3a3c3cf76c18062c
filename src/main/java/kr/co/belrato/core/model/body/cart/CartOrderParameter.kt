/*
 * Cart checkout request whose mobile and userAgent defaults describe an Android client.
 */
package kr.co.belrato.core.model.body.cart

class CartOrderParameter(
    val cartIds: List<Long>,
    val mobile: Boolean = true,
    val userAgent: String = "android",
    val locale: String,
    val currency: String
)
