/*
 * Bundles search output: areas plus an Accommodations wrapper pairing a total count with its
 * content list, everything defaulting to zero or empty.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationSearchContentsDTO(
    val areas: List<AccommodationAreaDTO> = emptyList(),
    val accommodations: Accommodations = Accommodations(),
) {
    data class Accommodations(
        val total: Int = 0,
        val content: List<AccommodationDTO> = emptyList(),
    )
}
