/*
 * Moshi-generated adapters decode one activity option along with its per-item prices. Fields left
 * out of the JSON fall back to zero, an empty string or an empty list.
 */
package kr.co.belrato.core.model.dto.activities.options

import com.squareup.moshi.JsonClass

/**
 * goodOptionTitle is the only property without a default, so the generated adapter rejects JSON
 * that lacks it.
 */
@JsonClass(generateAdapter = true)
data class ActivityOptionDTO(
    val id: Long = 0,
    val price: Double = 0.0,
    val goodOptionTitle: String,
    val goodsOptionItemPrices: List<GoodsOptionItemPrice> = emptyList(),
    val isVisibleOptionDescription: Boolean = false,
    val goodOptionDescription: String = "",
    val priceContent: String = "",
    val originPrice: Double = 0.0,
    val originPriceContent: String = "",
) {

    @JsonClass(generateAdapter = true)
    data class GoodsOptionItemPrice(
        val price: Double = 0.0,
        val goodOptionItemTitle: String = "",
        val currency: String = "",
        val priceContent: String = "",
        val originPrice: Double = 0.0,
        val originPriceContent: String = "",
    )
}
