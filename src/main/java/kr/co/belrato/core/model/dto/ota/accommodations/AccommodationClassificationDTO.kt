/*
 * A Moshi-generated adapter parses one accommodation classification, and defaults fill fields
 * missing from the JSON.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationClassificationDTO(
    val id: Long = 0,
    val name: String = "",
    val code: String = "",
    val service: String = "",
)
