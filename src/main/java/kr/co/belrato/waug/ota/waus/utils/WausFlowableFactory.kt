/*
 * Builds RxJava streams that load the stays of a filter's destination areas, attach each stay's
 * cheapest room price, and drop unpriced or non-immediately-confirmed stays. There are two paths.
 * The repository path emits NetworkState-wrapped DTO lists, and the OTAAPIController path emits
 * response objects. Both first send a small request only to read the total count, then send one
 * request per page of MAX_REQUEST_COUNT and merge the pages with delayed errors. Prices are
 * fetched per page, keyed by accommodation id, and written into the page's own list in place, so
 * each emitted response already carries the priced, filtered data.
 */
package kr.co.belrato.waug.ota.waus.utils

import io.reactivex.rxjava3.core.Flowable
import kotlin.math.ceil
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.extensions.models.ota.accommodations.getRealSalePrice
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.response.WAccommodationPricesResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import ota.OTAAPIController

class WausFlowableFactory {

    companion object {
        /**
         * Created on first read and shared by every caller.
         */
        val instance by lazy { SingletonHolder.factory }

        /** The shared factory, as [instance]. */
        fun of(): WausFlowableFactory = instance

        /** The shared factory, as [instance]. */
        fun instance(): WausFlowableFactory = instance
        /**
         * Page size for every full-list request. For example, a total of 250 gives ceil(250 / 100)
         * = 3 pages, numbered 0 through 2.
         */
        private const val MAX_REQUEST_COUNT = 100
    }

    private object SingletonHolder {
        val factory = WausFlowableFactory()
    }

    /**
     * A non-success state or a null data list passes through unchanged. If the price request does
     * not succeed, the original page is still emitted, but without prices and without filtering.
     */
    private fun requestPriceListWithAccommodationsResponseFlowable(
        accommodationRepository: AccommodationRepository,
        filterModel: WausFilterModel,
        accommodationsResponse: NetworkState<ResponseDTO<java.util.ArrayList<AccommodationDTO>>>,
        isRemoveEmptyPrice: Boolean = true): Flowable<NetworkState<ResponseDTO<ArrayList<AccommodationDTO>>>> {
        if (accommodationsResponse !is NetworkState.Success) {
            return Flowable.just(accommodationsResponse)
        }

        val accommodations = accommodationsResponse.data.data ?: return Flowable.just(accommodationsResponse)
        // Ids keep list order, and duplicates are kept.
        val accommodationIds = ArrayList<Long>().apply { accommodations.forEach { this.add(it.id) } }

        return accommodationRepository.fetchPriceList(accommodationIds, filterModel.checkInDate, filterModel.checkOutDate, filterModel.roomInfo.roomInfo, true)
                .toFlowable()
                .flatMap {
                    val accommodationPrices = if (it is NetworkState.Success) {
                        it.data
                    } else {
                        null
                    }

                    // Only a success result mutates the list. Because addPricesBy edits the list
                    // inside accommodationsResponse, re-emitting that same response delivers the
                    // priced page.
                    accommodationPrices?.let { addPricesBy(accommodations, it, isRemoveEmptyPrice) }
                    return@flatMap Flowable.just(accommodationsResponse)
                }

    }

    // The first request only reads the total count; the full list is then fetched page by page.
    fun requestWausAccommodationListFlowable(
        accommodationRepository: AccommodationRepository,
        filterModel: WausFilterModel): Flowable<NetworkState<ResponseDTO<ArrayList<AccommodationDTO>>>> {
        // Only the count from this reply is used. Its 10 rows are discarded unless the count is
        // zero.
        return accommodationRepository.fetchAccommodations(filterModel.destination.areaIds, 0, 10)
                .toFlowable()
                .flatMap {
                    if (it is NetworkState.Success) {
                        // With zero results the probe response itself is emitted, so subscribers
                        // still get one item instead of an empty merge.
                        if (it.data.count == 0) {
                            return@flatMap Flowable.just(it)
                        }
                        return@flatMap requestAccommodationsFlowable(accommodationRepository, filterModel, it.data.count)
                    }

                    // Non-success states are forwarded as they are.
                    return@flatMap Flowable.just(it)
                }

    }

    /**
     * Emits one item per page, not one combined list. Pages arrive in completion order because all
     * of them are merged at once. Delaying errors lets the other pages finish before a failure is
     * signalled.
     */
    private fun requestAccommodationsFlowable(
        accommodationRepository: AccommodationRepository,
        filterModel: WausFilterModel,
        totalCount: Int): Flowable<NetworkState<ResponseDTO<ArrayList<AccommodationDTO>>>> {
        val requestFlowables = ArrayList<Flowable<NetworkState<ResponseDTO<ArrayList<AccommodationDTO>>>>>()
        // The division is done in floats before rounding up, so 101 gives 1.01 and then 2 pages.
        val size = ceil(totalCount / (MAX_REQUEST_COUNT.toFloat())).toInt()

        for (page in 0 until size) {
            val flowable = accommodationRepository.fetchAccommodations(filterModel.destination.areaIds, page, MAX_REQUEST_COUNT)
                    .toFlowable()
                    .flatMap {
                        if (it is NetworkState.Success) {
                            return@flatMap requestPriceListWithAccommodationsResponseFlowable(accommodationRepository, filterModel, it)
                        }
                        return@flatMap Flowable.just(it)
                    }

            requestFlowables.add(flowable)
        }

        return Flowable.mergeArrayDelayError(*requestFlowables.toTypedArray())
    }

    // Adds each accommodation's cheapest price, then drops entries without a price (if requested) or without immediate confirmation.
     fun addPricesBy(list: java.util.ArrayList<AccommodationDTO>, priceMap: HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>, removeEmpty: Boolean) {

        // Ids missing from priceMap are left as they are. Room prices are flattened and the lowest
        // getRealSalePrice wins: rooms priced [120, 90] and [100] add the 90 entry. Since sortedBy
        // is stable, a tie keeps the entry that comes first after flattening.
        list.forEach { item ->
            val prices = priceMap[item.id]
            prices?.let {

                val priceList = ArrayList<AccommodationPriceDTO>()
                it.forEach { priceList.addAll(it.prices) }

                val sortedList = priceList.sortedBy { prices -> prices.getRealSalePrice() }
                if (sortedList.isNotEmpty()) {
                    // The price is appended, so an item that already had prices gains one more.
                    item.priceList.add(sortedList[0])
                }
            }
        }

        // An explicit iterator allows removing items during traversal without a
        // ConcurrentModificationException.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (removeEmpty && item.priceList.isEmpty()) {
                iterator.remove()
                // Skipping the next check avoids a second remove on the same element, which the
                // iterator would reject.
                continue
            }

            // This applies whether or not removeEmpty is set.
            if (!  item.immediateConfirm) {
                iterator.remove()
            }

        }
    }


    /**
     * The older Waus screens' stays of the filter's areas as [WAccommodationsResponse] pages of [WAccommodationModel] rows: the first
     * request reads the total, then each page of [MAX_REQUEST_COUNT] comes with its cheapest price,
     * keeping, as the DTO stream does, only priced stays with immediate confirmation.
     */
    fun requestWausAccommodationListFlowable(filterModel: WausFilterModel): Flowable<Any> {
        val api = OTAAPIController.instance
        val areaIds = filterModel.destination.areaIds
        // Typing flatMap as Any lets one branch emit the probe response and the other emit page
        // responses.
        return api.requestAccommodationsByAreas(areaIds, 0, 10).flatMap<Any> { first ->
            if (first.count == 0) return@flatMap Flowable.just(first)
            val pageCount = ceil(first.count / MAX_REQUEST_COUNT.toFloat()).toInt()
            // One stream per page index, from 0 until pageCount.
            Flowable.mergeArrayDelayError(*Array<Flowable<Any>>(pageCount) { page ->
                api.requestAccommodationsByAreas(areaIds, page, MAX_REQUEST_COUNT).flatMap<Any> { response ->
                    if (response.data.isEmpty()) return@flatMap Flowable.just(response)
                    // Unlike the repository path, a failed price request here fails that page, and
                    // the merge delays the error until the other pages finish.
                    requestPriceListFlowable(filterModel, response.data.map { it.id }, true).map<Any> { prices ->
                        response.data.forEach { item ->
                            prices.data?.get(item.id)?.flatMap { it.prices }?.minByOrNull { it.realSalePrice }
                                ?.let { item.priceList.add(it) }
                        }
                        // Unpriced stays are always removed, so a null price map empties the whole
                        // page.
                        response.data.removeAll { it.priceList.isEmpty() || !it.immediateConfirm }
                        response
                    }
                }
            })
        }
    }

    /** The older Waus screens' room prices of [accommodationIds] for the filter's stay and guests. */
    fun requestPriceListFlowable(
        filterModel: WausFilterModel,
        accommodationIds: List<Long>,
        onlyUniqueRoom: Boolean
    ): Flowable<WAccommodationPricesResponse> = OTAAPIController.instance.requestPrices(
        accommodationIds, filterModel.checkInDate, filterModel.checkOutDate, filterModel.roomInfo.roomInfo, onlyUniqueRoom
    )

    /** The older Waus screens' accommodations near the point. */
    fun requestNearAccommodationsFlowable(latitude: Double, longitude: Double): Flowable<WAccommodationsResponse> =
        OTAAPIController.instance.requestNearAccommodations(latitude, longitude)
}
