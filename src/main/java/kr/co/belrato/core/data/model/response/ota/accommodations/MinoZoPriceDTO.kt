package kr.co.belrato.core.data.model.response.ota.accommodations

/**
 * 메인 가격 정보 DTO
 */
data class MinoZoPriceDTO(
    val price: Double = 0.0,
    val currency: String = "",
    val couponPrice: Double? = null
) {
    /**
     * A couponPrice of 0.0 or less, which isDiscount reports as no discount, gives price.
     */
    fun getRealSalePrice(): Double = couponPrice?.takeIf { it > 0.0 } ?: price
    
    fun isDiscount(): Boolean = couponPrice != null && couponPrice > 0.0
}
