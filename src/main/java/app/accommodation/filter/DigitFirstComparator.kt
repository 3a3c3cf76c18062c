/*
 * Orders filter items by rank, highest first: names starting with a digit, then names containing
 * "특급", then all others.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationFilterViewData

class DigitFirstComparator : Comparator<AccommodationFilterViewData> {
    override fun compare(v1: AccommodationFilterViewData, v2: AccommodationFilterViewData): Int {
        fun key(v: AccommodationFilterViewData): Int {
            return when {
                // An empty name makes first() throw. Items of equal rank compare as 0 and keep
                // their order under a stable sort.
                v.name.first().isDigit() -> 2
                v.name.contains("특급") -> 1
                else -> 0
            }
        }
        // Higher rank sorts first
        return compareValues(key(v2), key(v1))
    }
}
