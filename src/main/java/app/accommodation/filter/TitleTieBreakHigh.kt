/*
 * Uses the same tie-break as TitleTieBreakAscending: the wrapped comparator decides, and its ties
 * are ordered by ascending title.
 */
package app.accommodation.filter

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

class TitleTieBreakHigh(private val comparator: Comparator<AccommodationDTO>) :
    Comparator<AccommodationDTO> {
    override fun compare(o1: AccommodationDTO, o2: AccommodationDTO): Int {
        val result = comparator.compare(o1, o2)
        if (result != 0) {
            return result
        }
        // compareValues places a null title before any non-null title.
        return compareValues(o1.title, o2.title)
    }
}
