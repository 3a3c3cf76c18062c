/*
 * Holds ready-to-show coupon card text; name and condition may be null.
 */
package coupon.data

data class CouponCardViewData(
    val code: String,
    val discountText: String,
    val name: String?,
    val date: String,
    val condition: String?,
)
