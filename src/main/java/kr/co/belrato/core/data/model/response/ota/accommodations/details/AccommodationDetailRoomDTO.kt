/*
 * Carries one room of an accommodation's details and derives a display title from its name and
 * size.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations.details

data class AccommodationDetailRoomDTO(
    val id: Long = 0L,
    val size: String = "",
    val minDay: Int = 0,
    val maxDay: Int = 0,
    val standardCapacity: Int = 0,
    val maxCapacity: Int = 0,
    val name: String = "",
    val imgs: List<AccommodationDetailImageDTO> = emptyList(),
    val detail: AccommodationDetailRoomDetailDTO = AccommodationDetailRoomDetailDTO(),
) {
    val roomTitle: String
        get() {
            // A size of "0" gives the bare name; otherwise, e.g., name "Twin" and size "24" give
            // "Twin (24㎡)".
            return if (size == "0") name else "$name (${size}㎡)"
        }
}
