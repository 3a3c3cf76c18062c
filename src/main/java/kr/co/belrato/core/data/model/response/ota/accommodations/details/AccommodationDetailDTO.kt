/*
 * Models the details of one accommodation: basic facts, a main price, rooms, images, areas,
 * classification and an optional coupon. Every constructor field has a default, so a missing value
 * becomes zero, false, an empty string, an empty list or a default-built object, and coupon alone
 * defaults to null.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations.details

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.MinoZoPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO

data class AccommodationDetailDTO(
    val id: Long = 0L,
    val name: String = "",
    val phone: String = "",
    val grade: String = "",
    val checkInTime: String = "",
    val checkOutTime: String = "",
    val immediateConfirm: Boolean = false,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    var isWished: Boolean = false,
    val rateCnt: Int = 0,
    val rateAvg: Float = 0f,
    val details: AccommodationDetailInfoDTO = AccommodationDetailInfoDTO(),
    val mainPrice: MinoZoPriceDTO = MinoZoPriceDTO(),
    val rooms: List<AccommodationDetailRoomDTO> = listOf(),
    val imgs: List<AccommodationDetailImageDTO> = listOf(),
    val areaList: List<AccommodationDetailAreaDTO> = listOf(),
    val classification: AccommodationClassificationDTO = AccommodationClassificationDTO(),
    val coupon: CouponDTO? = null,
    val isAccommodationConventionTarget: Boolean = false
) {
    /**
     * Declared in the body, not the constructor, so this property and the lists below are left out
     * of equals, hashCode, toString and copy, and a copy starts again with null and new empty
     * lists.
     */
    var commentsDetailData: CommentsDetailDTO? = null
    var prices = ArrayList<AccommodationPriceDTO>()
    var nearAccommodations = ArrayList<AccommodationDTO>()
    var nearGoods = ArrayList<GoodsDTO>()
}
