package kr.co.belrato.waug.extensions.models.ota.accommodations

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO

/**
 * True when this destination covers every area id of [destination]; an empty [destination]
 * never matches. A whole-parent entry therefore matches as well as the child group picked.
 */
fun AccommodationDestinationDTO.isSelected(destination: AccommodationDestinationDTO): Boolean {
    return when {
        destination.areaIds.isEmpty() -> false
        else -> this.areaIds.containsAll(destination.areaIds)
    }
}
