/*
 * Moshi-mapped wrapper for one order number, empty when absent.
 */
package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersRequestDataDTO(
    val orderNumber: String = ""
)
