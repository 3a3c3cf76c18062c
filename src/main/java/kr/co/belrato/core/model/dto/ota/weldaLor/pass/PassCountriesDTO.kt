/*
 * Moshi-parsed pass countries grouped into single, multi and popular lists; each list defaults to
 * empty when its key is absent.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.pass

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassCountriesDTO(
    val single: List<PassCountry> = emptyList(),
    val multi: List<PassCountry> = emptyList(),
    val popular: List<PassCountry> = emptyList(),
) {
    /**
     * A missing field parses as an empty string or false.
     */
    @JsonClass(generateAdapter = true)
    data class PassCountry(
        val code: String = "",
        val label: String = "",
        val isPopularBadge: Boolean = false,
    )
}
