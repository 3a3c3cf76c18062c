/*
 * Holds one accommodation's response fields, each with a default so a missing value still yields
 * an object. It carries a nested classification and main price, and gets its image address by
 * passing mainImgUrl to ImageUrlUtils. isWished and priceList are mutable, so both can change
 * after the object is built.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

import kr.co.belrato.core.common.utils.ImageUrlUtils
import kr.co.belrato.core.data.model.bases.BaseClusterItemModel

/**
 * 숙소 정보 DTO
 */
data class AccommodationDTO(
    val id: Long = 0,
    val phone: String = "",
    val email: String = "",
    val title: String = "",
    val grade: String = "",
    val checkInTime: String = "",
    val checkOutTime: String = "",
    val immediateConfirm: Boolean = false,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val mainImgUrl: String = "",
    val address: String = "",
    val tags: String = "",
    val popularity: Int = 0,
    var isWished: Boolean = false,
    val classification: AccommodationClassificationDTO = AccommodationClassificationDTO(),
    val mainPrice: MinoZoPriceDTO = MinoZoPriceDTO(),
    val rateAvg: Float = 0f,
    val rateCnt: Int = 0,
    val isAccommodationConventionTarget: Boolean = false
) : BaseClusterItemModel() {
    
    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * toString and copy; a copy starts with an empty list.
     */
    var priceList: ArrayList<AccommodationPriceDTO> = arrayListOf()
    
    /**
     * 이미지 URL
     */
    fun getImageUrl(): String = ImageUrlUtils.getImageUrl(mainImgUrl)
}
