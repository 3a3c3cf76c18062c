package kr.co.belrato.core.model.dto.activities.tours

import java.io.Serializable

/**
 * Java serialization requires every TourLocationDTO and JalvaNexDTO element to be Serializable
 * too.
 */
data class TourScheduleDTO(
    val locations: List<TourLocationDTO> = listOf(),
    val courses: List<JalvaNexDTO> = listOf(),
) : Serializable
