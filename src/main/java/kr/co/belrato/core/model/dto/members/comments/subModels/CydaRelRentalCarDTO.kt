/*
 * Holds a rental car's name and its pickup and return dates as strings; any field missing from the
 * JSON decodes to an empty string.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelRentalCarDTO(
    val carName: String = "",
    val pickUpDate: String = "",
    val returnDate: String = "",
)
