/*
 * A service as a code and name pair, both defaulting to empty strings.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationServiceDTO(
    val code: String = "",
    val name: String = "",
)
