/*
 * Groups the individual fare entries with overall total, discount, sale, benefit and promotion
 * figures; any field the JSON omits falls back to zero or empty.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanPricesDTO(

  val prices: List<RenbevanPriceDTO> = emptyList(),

  val totalPrice: Long = 0L,

  val percentageDiscount: Int = 0,

  val salePrice: Long = 0L,

  val maxBenefitPrice: Long = 0L,

  val promotionText: String = ""

)
