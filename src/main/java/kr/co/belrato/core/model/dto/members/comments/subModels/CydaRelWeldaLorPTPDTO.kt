/*
 * Carries a station name, a traveler count and a use date; fields missing from the JSON fall back
 * to an empty string or zero.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelWeldaLorPTPDTO(
    val stationsName: String = "",
    val travelerCount: Int = 0,
    val useDate: String = "",
)
