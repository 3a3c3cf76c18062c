/*
 * Describes one accommodation's detail response as Moshi-parsed data classes, with each field
 * given a default so that a key missing from the JSON keeps its empty, zero or false value. The
 * top class nests Details for text sections and a list of Area entries; Area can nest through its
 * parent.
 */
package kr.co.belrato.core.model.dto.ota.accommodations.details

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.coupons.CouponDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.model.dto.ota.accommodations.MinoZoPriceDTO

/**
 * isWished is the only var, so the wishlist flag can be flipped in place after parsing; coupon is
 * the only nullable field.
 */
@JsonClass(generateAdapter = true)
data class AccommodationDetailDTO(
    val id: Long = 0L,
    val name: String = "",
    val phone: String = "",
    val grade: String = "", //등급
    val checkInTime: String = "", // 입실 시간
    val checkOutTime: String = "", // 퇴실 시간
    val immediateConfirm: Boolean = false, //즉시 확정 여부
    val longitude: Double = 0.0, //경도
    val latitude: Double = 0.0, //위도
    var isWished: Boolean = false, //위시리스트 여부
    val rateCnt: Int = 0, //리뷰 개수
    val rateAvg: Float = 0f, //평균 평점 (ex. 4.67)

    val details: Details = Details(),

    val mainPrice: MinoZoPriceDTO = MinoZoPriceDTO(),
    val rooms: List<AccommodationDetailRoomDTO> = listOf(),
    val imgs: List<AccommodationDetailImageDTO> = listOf(),
    val areaList: List<Area> = listOf(),
    val classification: AccommodationClassificationDTO = AccommodationClassificationDTO(),
    val coupon: CouponDTO? = null,
    val isAccommodationConventionTarget: Boolean = false
){
    /**
     * The tags are kept as one String rather than a list.
     */
    @JsonClass(generateAdapter = true)
    data class Details(
        val title: String = "",
        val description: String = "",
        val notice: String = "",
        val refundInfo: String = "",
        val reservationInfo: String = "",
        val address: String = "",
        val tags: String = "",
    )

    /**
     * Each Area may hold its parent Area, forming a chain that ends at an entry whose parent is
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class Area(
        val id: Long = 0L,
        val titleImgPc: String = "",
        val titleImgMo: String = "",
        val title: String = "",
        val subtitle: String = "",
        val service: String = "",
        val dispOrder: Int = 0,
        val isLeafNode: Boolean = false,
        val parent: Area? = null,
    )
}
