/*
 * Moshi-generated adapter reads a tour summary; absent fields fall back to zero id, empty title
 * and no locations.
 */
package kr.co.belrato.core.model.dto.activities.tours

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TourDTO(
    val id: Long = 0L,
    val title: String = "",
    val locations: List<TourLocationDTO> = emptyList()
)
