/*
 * Carries the display text for a coupon card; only name and condition may be null.
 */
package kr.co.belrato.core.model.viewData.coupons

data class CouponCardViewData(
    val code: String,
    val discountText: String,
    val name: String?,
    val date: String,
    val condition: String?,
)
