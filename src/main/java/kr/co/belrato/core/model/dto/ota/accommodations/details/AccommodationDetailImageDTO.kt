package kr.co.belrato.core.model.dto.ota.accommodations.details

import app.booking.util.withOutsideParams
import com.squareup.moshi.JsonClass

/**
 * 숙소 상세 이미지 DTO
 */
@JsonClass(generateAdapter = true)
data class AccommodationDetailImageDTO(
    val imgUrl: String = "",
    val platform: String = "",
    val dispOrder: Int = 0,
) {
    /** imgUrl로부터 만든 최종 이미지 URL */
    val imageUrl: String
        get() = imgUrl.withOutsideParams()
}
