/*
 * Builds a map from each date to a label showing the lowest room price, covering every month that
 * guests can book, for display on a calendar. requestAccommodationCalendarPrice sends one price
 * request per month and reduces each response to labels in units of 10,000 through prettyCount. It
 * then merges all months into one map and publishes it, sorted by date key, once every request has
 * finished.
 */
package kr.co.belrato.waug.viewModels.waus

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import ota.OTAAPIController
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.waus.WRoomPriceModel
import config.AppConstants

class WausCalendarPriceViewModel : BaseViewModel() {
    val calendarPriceLiveData = MutableLiveData<Map<String, String>>()

    /**
     * Divides by 10,000 and keeps at most one rounded decimal, with digit grouping, so 125000
     * gives "12.5만" and 1234567 gives "123.5만".
     */
    private fun prettyCount(number: Double): String {
        val format = DecimalFormat("#,##0.#")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(number / 10000.0) + "만"
    }

    fun requestAccommodationCalendarPrice(
        accommodationId: Long,
        guest: String,
        roomId: Long?
    ) {
        val sources = mutableListOf<Observable<Map<String, String>>>()
        val now = LocalDate.now()

        // Counts calendar months from this month through the month of the last bookable day, both
        // included: on Jan 20 with 60 bookable days the end is Mar 21, which gives 2 + 1 = 3
        // months.
        val limit =
            ChronoUnit.MONTHS.between(now.withDayOfMonth(1), LocalDate.now().plusDays(AppConstants.instance().bookableDays).withDayOfMonth(1)) + 1

        for (i in 0 until limit) {
            sources.add(OTAAPIController.instance()
                .getAccommodationCalendarPrice(
                    accommodationId,
                    LocalDate.now().plusMonths(i).year.toString(),
                    LocalDate.now().plusMonths(i).monthValue.toString(),
                    guest
                )
                .flatMap {
                    val calendarPrice = HashMap<String, String>()
                    if (null != it.data) {
                        for (date in it.data!!.keys) {
                            val priceModels = mutableListOf<WRoomPriceModel>()
                            // Dates whose price list is null are skipped.
                            for (price in it.data!![date] ?: continue) {
                                // A null roomId keeps the prices of every room; otherwise only
                                // that room's prices are kept.
                                if (null == roomId || price.roomId == roomId) priceModels.add(price)
                            }
                            // All prices for the date are flattened and ordered by realSalePrice,
                            // so index 0 is the cheapest.
                            val prices = priceModels.flatMap { model ->
                                model.prices
                            }.sortedWith(Comparator { model1, model2 ->
                                model1.realSalePrice.compareTo(model2.realSalePrice)
                            })

                            // Dates with no matching price get no entry in the map.
                            if (prices.isNotEmpty()) {
                                calendarPrice[date] = "\uFFE6${prettyCount(prices[0].realSalePrice)}"
                            }
                        }
                    }

                    Observable.just(calendarPrice)
                })
        }

        val calendarPrice = HashMap<String, String>()
        // mergeArrayDelayError runs the monthly requests together and holds back any error until
        // the others end. The map is published only from the completion callback, which runs only
        // when no month failed.
        addDisposable(Observable.mergeArrayDelayError(*sources.toTypedArray())
            .subscribe({
                calendarPrice.putAll(it)
            }, {
                it.printStackTrace()
            }, {
                // toSortedMap orders the entries by their date keys, compared as text.
                calendarPriceLiveData.value = calendarPrice.toSortedMap()
            }))
    }
}
