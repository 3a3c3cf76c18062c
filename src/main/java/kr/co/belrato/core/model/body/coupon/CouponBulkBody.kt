/*
 * Carries several coupon codes plus locale and currency; environment defaults to "app".
 */
package kr.co.belrato.core.model.body.coupon

data class CouponBulkBody(
    val codes: List<String>,
    val locale: String,
    val currency: String,
    val environment: String = "app"
)
