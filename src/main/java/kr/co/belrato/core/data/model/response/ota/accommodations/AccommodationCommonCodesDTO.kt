/*
 * Wraps the list of accommodation service entries, which defaults to empty when none are given.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationCommonCodesDTO(
    val services: List<AccommodationServiceDTO> = emptyList()
)
