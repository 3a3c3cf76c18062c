/*
 * Response model for one price entry: numeric prices, title, currency and preformatted text.
 */
package kr.co.belrato.core.data.model.response.activities.options

/**
 * Every field has a default, so it can be built empty.
 */
data class ActivityOptionPriceDTO(
  val price: Double = 0.0,
  val goodOptionItemTitle: String = "",
  val currency: String = "",
  val priceContent: String = "",
  val originPrice: Double = 0.0,
  val originPriceContent: String = "",
)
