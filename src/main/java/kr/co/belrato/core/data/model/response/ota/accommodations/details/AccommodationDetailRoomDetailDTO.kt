/*
 * Holds a room's detail text, with every field defaulting to zero or an empty string.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations.details

data class AccommodationDetailRoomDetailDTO(
    val id: Long = 0L,
    val title: String = "",
    val langCode: String = "",
    val description: String = "",
    val infos: String = "",
)
