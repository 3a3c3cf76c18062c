/*
 * Tour detail: a title plus its schedules, which carry locations and courses.
 */
package kr.co.belrato.core.data.model.response.activities.tours

data class TourDetailDTO(
    val title: String = "",
    val schedules: List<TourScheduleDTO> = emptyList()
)
