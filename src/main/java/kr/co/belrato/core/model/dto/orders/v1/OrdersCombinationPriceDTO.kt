/*
 * Holds combined point and price totals, each with a text field; Moshi defaults absent fields to
 * zero or empty.
 */
package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersCombinationPriceDTO(
    val totalPoint: Double = 0.0,
    val totalPointContents: String = "",
    val totalPrice: Double = 0.0,
    val totalPriceContents: String = ""
)
