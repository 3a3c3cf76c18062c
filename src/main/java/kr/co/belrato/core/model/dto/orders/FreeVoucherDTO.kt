/*
 * Carries one free voucher's JSON fields. Moshi's generated adapter fills absent fields with their
 * defaults, so id falls back to -1.
 */
package kr.co.belrato.core.model.dto.orders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreeVoucherDTO(
    val id: Long = -1,
    val voucherGoodId: Long?,
    val voucherImg: String = "",
    val title: String = "",
    val subTitle: String = "",
    val voucherUrl: String = ""
)
