/*
 * Orders car view data from the lowest to the highest sale price.
 */
package app.rentalcar.comparePrices

import app.car.content.CarContentsViewData

class PriceAscComparator: Comparator<CarContentsViewData> {
    override fun compare(o1: CarContentsViewData, o2: CarContentsViewData): Int {
        return compareValues(o1.salePrice , o2.salePrice)
    }
}
