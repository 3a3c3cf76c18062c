/*
 * Wraps a list of service code and name pairs parsed by Moshi, and a missing list becomes empty.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationCommonCodesDTO(
    val services: List<Service> = emptyList(),
) {
    @JsonClass(generateAdapter = true)
    data class Service(
        val code: String = "",
        val name: String = "",
    )
}
