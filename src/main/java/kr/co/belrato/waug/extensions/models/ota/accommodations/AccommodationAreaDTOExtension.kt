/*
 * Builds an area's id list from its own id and its direct children's ids, and treats a destination
 * as selected when all of its area ids fall inside that list.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO

fun AccommodationAreaDTO.getAreaIds(): ArrayList<Long> {
    val areaIds = ArrayList<Long>()
    areaIds.add(this.id)
    areaIds.addAll(this.children.map { it.id })
    return areaIds
}

/** The area's own id followed by its children's ids, as [getAreaIds] gives them. */
val AccommodationAreaDTO.areaIds: ArrayList<Long>
    @JvmName("areaIdsOf") get() = getAreaIds()

fun AccommodationAreaDTO.isSelected(destination: AccommodationDestinationDTO): Boolean {
    return when {
        // An empty list would pass containsAll trivially, so it counts as not selected; e.g. area
        // 5 with children 6 and 7 matches [6, 7] but not [6, 8].
        destination.areaIds.isEmpty() -> {
            false
        }
        else -> {
            this.getAreaIds().containsAll(destination.areaIds)
        }
    }
}
