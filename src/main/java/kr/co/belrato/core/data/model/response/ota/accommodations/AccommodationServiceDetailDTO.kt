/*
 * Wraps a list of classification entries, empty by default.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationServiceDetailDTO(
    val classifications: List<AccommodationClassificationDTO> = emptyList(),
)
