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
     * A non-null couponPrice wins even at 0.0, though isDiscount then reports false.
     */
    fun getRealSalePrice(): Double = couponPrice ?: price
    
    fun isDiscount(): Boolean = couponPrice != null && couponPrice > 0.0
}
