/*
 * Moshi-mapped holder of one order number, empty when the JSON omits it.
 */
package kr.co.belrato.core.model.dto.orders.v2.cart

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderNumberDTO(
    val orderNumber: String = ""
)
