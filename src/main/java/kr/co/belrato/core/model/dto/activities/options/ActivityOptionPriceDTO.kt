/*
 * Holds price and origin price as Doubles with text forms, plus currency and title.
 */
package kr.co.belrato.core.model.dto.activities.options

data class ActivityOptionPriceDTO(
    val price: Double = 0.0,
    val goodOptionItemTitle: String = "",
    val currency: String = "",
    val priceContent: String = "",
    val originPrice: Double = 0.0,
    val originPriceContent: String = "",
)
