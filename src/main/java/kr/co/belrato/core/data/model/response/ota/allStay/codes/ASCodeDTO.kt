package kr.co.belrato.core.data.model.response.ota.allStay.codes

/**
 * - Hotel Types (hotelTypes, allstayHotelTypes)
 * - Filters (filters)
 */
data class ASCodeDTO(
    val id: Int = 0,
    val name: String = "",
    val isPopular: Boolean = false,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isChecked: Boolean = false
}
