/*
 * Wraps a comparator and, when it returns zero, orders the two items by title in ascending natural
 * order.
 */
package app.accommodation.filter

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

class TitleTieBreakAscending(private val comparator: Comparator<AccommodationDTO>) :
    Comparator<AccommodationDTO> {
    override fun compare(o1: AccommodationDTO, o2: AccommodationDTO): Int {
        val result = comparator.compare(o1, o2)
        if (result != 0) {
            return result
        }
        // Equal titles return 0, which keeps the items in their original order under a stable
        // sort.
        return compareValues(o1.title, o2.title)
    }
}
