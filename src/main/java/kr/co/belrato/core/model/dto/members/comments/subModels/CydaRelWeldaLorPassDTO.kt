/*
 * Carries a pass name, a ticket count and a use date; fields missing from the JSON become an empty
 * string or zero.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelWeldaLorPassDTO(
    val passName: String = "",
    val ticketCount: Int = 0,
    val useDate: String = "",
)
