/*
 * Holds an accommodation search response: the matching areas, plus accommodations with a total
 * count and a content list.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationSearchContentsDTO(
    val areas: List<AccommodationAreaDTO> = emptyList(),
    val accommodations: Accommodations = Accommodations()
) {
    /**
     * Nothing ties total to content.size, so total is kept exactly as parsed.
     */
    @JsonClass(generateAdapter = true)
    data class Accommodations(
        val total: Int = 0,
        val content: List<AccommodationDTO> = emptyList()
    )
}
