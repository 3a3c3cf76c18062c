/*
 * Carries a room name and check-in and check-out dates as raw strings.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelAccommodationDTO(
    val roomName: String = "",
    val checkInDate: String = "",
    val checkOutDate: String = ""
)
