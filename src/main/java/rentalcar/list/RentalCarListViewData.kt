/*
 * Holds immutable list data: a total count alongside per-car entries, each pairing display view
 * data with a FilterData record. totalCount is stored apart from cars, so nothing here ties it to
 * cars.size.
 */
package rentalcar.list

import app.car.content.CarContentsViewData
import car.title.CarTitleContentsViewData

data class RentalCarListViewData(
    val totalCount: Int,
    val cars: List<Car>,
) {
    data class Car(
        val id: Long,
        val modelCode: String,
        val filterData: FilterData,
        val carTitleContentsViewData: CarTitleContentsViewData,
        val carContentsViewData: CarContentsViewData,
        val compareItemsCount: Int,
    ) {
        /**
         * Years and options are lists, while fuels and makers are single strings.
         */
        data class FilterData(
            val classCode: String,
            val category: String,
            val price: Int,
            val years: List<String>,
            val rate: Double,
            val fuels: String,
            val makers: String,
            val options: List<String>,
        )
    }
}
