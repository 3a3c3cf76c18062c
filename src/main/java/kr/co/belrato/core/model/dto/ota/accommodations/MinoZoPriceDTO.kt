package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinoZoPriceDTO(
  val price: Double = 0.0,
  val currency: String = "",
  val couponPrice: Double? = null
) {
  /**
   * A zero coupon price, which isDiscount reports as no discount, leaves price.
   */
  val realSalePrice: Double
    get() = when {
      couponPrice != null && couponPrice > 0.0 -> couponPrice
      else -> price
    }

  fun isDiscount() = couponPrice != null && couponPrice > 0.0
}
