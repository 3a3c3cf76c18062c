/*
 * Tour summary: id, title and location points, defaulting to zero or empty.
 */
package kr.co.belrato.core.data.model.response.activities.tours

data class TourDTO(
    val id: Long = 0L,
    val title: String = "",
    val locations: List<TourLocationDTO> = emptyList()
)
