/*
 * Holds a station name, type, traveler count and use date; absent keys decode to empty text or
 * zero.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelRenbevanDTO(
    val stationsName: String = "",
    val type: String = "",
    val travelerCount: Int = 0,
    val useDate: String = ""
)
