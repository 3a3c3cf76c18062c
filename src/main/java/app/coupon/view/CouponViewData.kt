/*
 * Holds a coupon code with its display strings, and implements java.io.Serializable.
 */
package app.coupon.view

import java.io.Serializable

data class CouponViewData(
    val code: String,
    val title: String,
    val priceContent: String,
    val endDateTime: String,
) : Serializable
