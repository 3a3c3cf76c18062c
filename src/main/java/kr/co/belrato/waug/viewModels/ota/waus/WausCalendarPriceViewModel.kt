/*
 * Builds a map from date key to the lowest-price label for an accommodation's calendar.
 * requestAccommodationCalendarPrice fetches prices for each calendar month from today through a
 * remote-config number of days ahead. It keeps the cheapest realSalePrice for each date, formats
 * it with prettyCount, and merges all months into one map. That map is posted to
 * calendarPriceLiveData once every monthly stream completes.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Flowable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCalendarPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.extensions.models.ota.accommodations.realSalePrice
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WausCalendarPriceViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    val calendarPriceLiveData = MutableLiveData<Map<String, String>>()

    /**
     * Expresses the amount in units of ten thousand with at most one decimal, rounded half up,
     * then appends "만": 125000.0 gives "12.5만" and 9999.0 rounds to "1만".
     */
    private fun prettyCount(price: Double): String {
        val df = DecimalFormat("#,##0.#")
        df.roundingMode = RoundingMode.HALF_UP
        val pretty = price / 10000.0

        return df.format(pretty) + "만"
    }

    // 숙소 달력 요금 조회
    fun requestAccommodationCalendarPrice(accommodationId: Long, guest: String, roomId: Long?) {
        val priceSingles = mutableListOf<Flowable<HashMap<String, String>>>()

        val stDate = LocalDate.now()
        val lastDate = LocalDate.now().plusDays(FBRemoteConfig.getInstance().wausCalendarAddDays)

        // Counts month boundaries between the first days of both months, so the loop fetches count
        // + 1 months; an end date two months ahead gives count 2 and three fetches.
        val count = ChronoUnit.MONTHS.between(stDate.withDayOfMonth(1), lastDate.withDayOfMonth(1))

        for (index in 0..count) {
            priceSingles.add(accommodationRepository.fetchCalendarPrice(
                accommodationId,
                LocalDate.now().plusMonths(index).year.toString(),
                LocalDate.now().plusMonths(index).monthValue.toString(),
                guest)
                .toFlowable()
                .flatMap { res: NetworkState<AccommodationCalendarPriceDTO> ->
                    val hashMap = HashMap<String, String>()

                    // Each response value is cast to a room list, narrowed to roomId when given,
                    // and its prices are flattened and sorted ascending so first() is the
                    // cheapest; dates with no prices or a failed cast get no entry, and a failed
                    // state leaves the month's map empty.
                    handleState(res, { result ->
                        for ((key, value) in result) {
                            ((value as? ArrayList<AccommodationRoomPriceDTO>)
                                ?.filter { if (roomId != null) { it.roomId == roomId } else { true } }
                                ?.map { it.prices }
                                ?.flatten()
                                ?.sortedWith { o1, o2 -> o1.realSalePrice.compareTo(o2.realSalePrice) })?.apply {
                                if (this.isNotEmpty()) {
                                    hashMap[key] = "￦" + prettyCount(this.first().realSalePrice)
                                }
                            }
                        }
                    }, { })

                    Flowable.just(hashMap)
                }
            )
        }

        val result = HashMap<String, String>()

        // Monthly maps are merged into result as they arrive; with delayError an error is held
        // until the other months finish, and then onComplete does not run, so nothing is posted.
        addTo(
            Flowable.mergeArrayDelayError(*priceSingles.toTypedArray())
                .subscribe({
                    result.putAll(it)
                }, {
                    it.printStackTrace()
                }, {
                    // Posts a copy sorted by the string keys.
                    calendarPriceLiveData.value = result.toSortedMap()
                }),
            compositeDisposable
        )
    }

}
