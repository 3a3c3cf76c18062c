/*
 * Orders by ascending sale price; the popular sort runs this first, so cars with equal ratings
 * stay cheapest first.
 */
package app.rentalcar.comparePrices

import app.car.content.CarContentsViewData

class PriceAscPopularComparator : Comparator<CarContentsViewData> {
    override fun compare(o1: CarContentsViewData, o2: CarContentsViewData): Int {
        return compareValues(
            o1.salePrice,
            o2.salePrice
        )
    }
}
