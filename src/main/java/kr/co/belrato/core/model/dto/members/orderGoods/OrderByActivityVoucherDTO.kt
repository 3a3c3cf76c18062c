/*
 * Holds one file URL from JSON, or an empty string when it is missing.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderByActivityVoucherDTO(
    val fileUrl: String = ""
)
