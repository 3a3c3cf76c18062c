/*
 * Holds a coupon's display and payment amounts read from JSON, each 0.0 when absent.
 */
package kr.co.belrato.core.model.dto.orders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCouponAmountDTO(
    val display: Double = 0.toDouble(),
    val payment: Double = 0.toDouble()
)
