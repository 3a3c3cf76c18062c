/*
 * Pairs a code with a name, both defaulting to empty strings.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

data class AccommodationServiceDTO(
    val code: String = "",
    val name: String = "",
)
