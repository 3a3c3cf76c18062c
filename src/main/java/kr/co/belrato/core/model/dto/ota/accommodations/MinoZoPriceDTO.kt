package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinoZoPriceDTO(
  val price: Double = 0.0,
  val currency: String = "",
  val couponPrice: Double? = null
) {
  /**
   * A zero coupon price still replaces price here, though isDiscount reports false.
   */
  val realSalePrice: Double
    get() = when {
      couponPrice != null -> couponPrice
      else -> price
    }

  fun isDiscount() = couponPrice != null && couponPrice > 0.0
}
