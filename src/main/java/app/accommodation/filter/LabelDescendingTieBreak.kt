/*
 * Wraps another comparator and breaks its ties by name in reverse alphabetical order.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationFilterViewData

class LabelDescendingTieBreak(private val comparator: Comparator<AccommodationFilterViewData>) :
    Comparator<AccommodationFilterViewData> {
    override fun compare(
        v1: AccommodationFilterViewData,
        v2: AccommodationFilterViewData
    ): Int {
        val first = comparator.compare(v1, v2)
        // Only a zero result falls through. For example, two items with count 5 under the count
        // comparator are then ordered "b" before "a".
        if (first != 0) {
            return first
        }
        // if same score, do reverse alphabetical of labels
        return compareValues(v2.name, v1.name)
    }
}
