package kr.co.belrato.core.model.dto.orders

import com.squareup.moshi.JsonClass as i_2

/**
 * Both amounts default to 0.0, so an omitted amount reads as zero.
 */
@i_2(generateAdapter = true)
data class OrderCouponAmountDTO(
    val display: Double = 0.toDouble(),
    val payment: Double = 0.toDouble()
)
