package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass as i_2

/**
 * orderNumber defaults to an empty string, never null, when absent.
 */
@i_2(generateAdapter = true)
data class OrdersRequestDataDTO(
    val orderNumber: String = ""
)
