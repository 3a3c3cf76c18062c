/*
 * Orders car view data by descending sale price by swapping the arguments to compareValues.
 */
package app.rentalcar.comparePrices

import app.car.content.CarContentsViewData

class PriceDescComparator: Comparator<CarContentsViewData> {
    override fun compare(o1: CarContentsViewData, o2: CarContentsViewData): Int {
        return compareValues(o2.salePrice , o1.salePrice)
    }
}
