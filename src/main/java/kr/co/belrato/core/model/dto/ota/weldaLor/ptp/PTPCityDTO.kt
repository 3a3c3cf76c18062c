/*
 * A city's label, flag image URL and places, decoded by Moshi; places defaults to an empty list.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PTPCityDTO(
    val label: String = "",
    val flagUrl: String = "",
    val places: List<PTPPlaceDTO> = emptyList()
)
