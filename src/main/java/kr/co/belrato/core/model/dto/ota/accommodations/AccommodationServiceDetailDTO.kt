package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass as i_2

/**
 * classifications is non-nullable; if omitted it becomes an empty list.
 */
@i_2(generateAdapter = true)
data class AccommodationServiceDetailDTO(
    val classifications: List<AccommodationClassificationDTO> = emptyList()
)
