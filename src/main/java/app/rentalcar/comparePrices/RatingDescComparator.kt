/*
 * Orders car view data by descending average review score, with the highest rated first, by
 * swapping the compareValues arguments.
 */
package app.rentalcar.comparePrices

import app.car.content.CarContentsViewData

class RatingDescComparator : Comparator<CarContentsViewData> {
    override fun compare(o1: CarContentsViewData, o2: CarContentsViewData): Int {
        return compareValues(
            o2.reviewAvg,
            o1.reviewAvg
        )
    }
}
