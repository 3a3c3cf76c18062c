package kr.co.belrato.core.model.dto.ota.accommodations.details

import com.squareup.moshi.JsonClass

/**
 * 숙소 상세 객실 정보 DTO
 */
@JsonClass(generateAdapter = true)
data class AccommodationDetailRoomDTO(
    val id: Long = 0L,
    val size: String = "",
    val minDay: Int = 0,
    val maxDay: Int = 0,
    val standardCapacity: Int = 0,
    val maxCapacity: Int = 0,
    val name: String = "",
    val imgs: List<AccommodationDetailImageDTO> = emptyList(),
    val detail: AccommodationDetailRoomDetailDTO = AccommodationDetailRoomDetailDTO(),
) {
    /** size가 "0"이면 name 자체가 제목, 그 외엔 "name (size㎡)" 형식 */
    val roomTitle: String
        get() = if (size == "0") name else "$name ($size\u33A1)"
}
