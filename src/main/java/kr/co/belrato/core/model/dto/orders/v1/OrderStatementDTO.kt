/*
 * Carries one order's statement decoded by Moshi's generated adapters, with absent JSON fields
 * falling back to empty or zero defaults.
 */
package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatementDTO(
    val orderNumber: String = "",
    val buyerName: String = "",
    val goods: List<Goods> = listOf(),
    val paymentDateTime: String = "",
    val payMethod: String = "",
    val salePrice: Long = 0,
    val finalPaymentPrice: Long = 0,
    val totalDiscountPrice: Long = 0
) {
    /**
     * One entry of goods, which needs its own generated adapter to decode.
     */
    @JsonClass(generateAdapter = true)
    data class Goods(
        val id: Long = 0,
        val title: String = ""
    )
}
