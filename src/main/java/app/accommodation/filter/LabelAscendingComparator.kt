/*
 * Sorts filter items by name in ascending natural string order, which is case-sensitive.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationFilterViewData

class LabelAscendingComparator : Comparator<AccommodationFilterViewData> {
    override fun compare(v1: AccommodationFilterViewData, v2: AccommodationFilterViewData): Int {
        return compareValues(v1.name, v2.name)
    }
}
