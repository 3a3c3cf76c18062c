/*
 * Sorts filter items by count, highest first; names are not compared, so equal counts tie at zero.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationFilterViewData

class LabelDescendingComparator : Comparator<AccommodationFilterViewData> {
    override fun compare(v1: AccommodationFilterViewData, v2: AccommodationFilterViewData): Int {
        return compareValues(v2.count, v1.count)
    }
}
