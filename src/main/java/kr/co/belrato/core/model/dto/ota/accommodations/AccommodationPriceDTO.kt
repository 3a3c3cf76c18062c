package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailRoomDTO

@JsonClass(generateAdapter = true)
data class AccommodationPriceDTO(
    val agentId: Int = 0,
    val agentPriceId: String = "",
    val name: String = "",
    val currency: String = "",
    val originalPrice: Double = 0.0,
    val salePrice: Double = 0.0,
    val extraPersonFee: Double = 0.0,
    val couponPrice: Double? = null,
    val refundable: Boolean = false
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; a copy
     * starts with a fresh AccommodationDetailRoomDTO instead of this value.
     */
    var roomInfo = AccommodationDetailRoomDTO()

    // 자체 할인: 원가보다 판매가가 낮으면 할인
    private val isWausDiscount get() = originalPrice > salePrice

    // 실제 판매가
    val realSalePrice get() = couponPrice ?: salePrice

    // 쿠폰 할인: 쿠폰가가 있고 판매가보다 적으면 할인
    val isCouponDiscount get() = couponPrice != null && couponPrice < salePrice

    // 할인 유무: 원가 > 판매가 || 판매가 > 쿠폰가
    val isDiscount get() = isWausDiscount || isCouponDiscount
}
