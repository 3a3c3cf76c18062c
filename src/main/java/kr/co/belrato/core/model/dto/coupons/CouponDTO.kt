/*
 * Holds one coupon decoded by a Moshi-generated adapter; keys absent from the JSON fall back to
 * empty strings.
 */
package kr.co.belrato.core.model.dto.coupons

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponDTO(
    val code: String = "",

    val title: String = "",

    val priceContent: String = "",

    val couponExpireMessage: String = ""
)
