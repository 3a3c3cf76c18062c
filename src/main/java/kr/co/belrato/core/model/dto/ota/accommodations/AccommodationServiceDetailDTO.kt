/*
 * Wraps the list of classifications for an accommodation's service detail, empty when the field is
 * absent.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationServiceDetailDTO(
    val classifications: List<AccommodationClassificationDTO> = emptyList()
)
