/*
 * A schedule pairing location points with courses; serializing it works because both element types
 * are Serializable.
 */
package kr.co.belrato.core.data.model.response.activities.tours

import java.io.Serializable

data class TourScheduleDTO(
    val locations: List<TourLocationDTO> = emptyList(),
    val courses: List<JalvaNexDTO> = emptyList()
) : Serializable
