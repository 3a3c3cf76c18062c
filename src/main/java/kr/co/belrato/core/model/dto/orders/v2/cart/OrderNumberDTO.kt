package kr.co.belrato.core.model.dto.orders.v2.cart

import com.squareup.moshi.JsonClass as i_2

/**
 * orderNumber defaults to an empty string when absent, never null.
 */
@i_2(generateAdapter = true)
data class OrderNumberDTO(
    val orderNumber: String = ""
)
