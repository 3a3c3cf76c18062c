/*
 * Groups the per-entry fares with totals and discount figures, with money amounts held as Long.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

data class RenbevanPricesDTO(
    val prices: List<RenbevanPriceDTO> = emptyList(),
    val totalPrice: Long = 0,
    val percentageDiscount: Int = 0,
    val salePrice: Long = 0,
    val maxBenefitPrice: Long = 0
)
