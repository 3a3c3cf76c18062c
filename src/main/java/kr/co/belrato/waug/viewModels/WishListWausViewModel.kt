/*
 * Loads one page of wished accommodations, then requests room prices for all of them using the
 * filter's check-in date, check-out date and room setup. It attaches each accommodation's cheapest
 * price and keeps only those with immediate confirmation. The result goes to wishListLiveData. A
 * NetworkState.Error from the first request publishes an empty list, and an exception from either
 * request becomes an ErrorResponseDTO for internalErrorResponseLiveData.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.extensions.models.ota.accommodations.realSalePrice
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WishListWausViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
) : BaseViewModel2() {
    val wishListLiveData = MutableLiveData<List<AccommodationDTO>>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Changes array in place, using room prices keyed by accommodation id. For example, two rooms
     * priced 120 and 90 plus a third room at 100 add the 90 entry to priceList. An accommodation
     * missing from the map gets no price but still goes through the confirmation filter.
     */
    private fun addPricesBy(
        array: ArrayList<AccommodationDTO>,
        accommodationRoomPrices: HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>,
    ) {
        // Attach the cheapest price over all rooms to each accommodation
        array.forEach {
            accommodationRoomPrices[it.id]?.let { accommodationRoomPriceArray ->
                val accommodationPriceArray = arrayListOf<AccommodationPriceDTO>()
                accommodationRoomPriceArray.forEach { accommodationRoomPrice ->
                    accommodationPriceArray.addAll(accommodationRoomPrice.prices)
                }
                accommodationPriceArray.sortedBy { accommodationPrice ->
                    accommodationPrice.realSalePrice
                }.let { accommodationPrices ->
                    if (accommodationPrices.isNotEmpty()) it.priceList.add(accommodationPrices[0])
                }
            }
        }
        // Keep only accommodations with immediate confirmation
        val iterator = array.iterator()
        // Removing through the iterator drops entries during traversal without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (iterator.next().immediateConfirm.not()) iterator.remove()
        }
    }

    /**
     * An empty page skips the price request. Otherwise the ids are sent in the list's order,
     * together with the filter's dates and rooms.
     */
    private fun requestPriceListWithAccommodations(
        filterModel: WausFilterModel,
        accommodationArray: ArrayList<AccommodationDTO>,
    ): Single<List<AccommodationDTO>> =
        if (accommodationArray.isEmpty()) Single.just(accommodationArray)
        else accommodationRepository.requestRoomPrices(
            ArrayList<Long>(accommodationArray.size).apply {
                accommodationArray.forEach { add(it.id) }
            },
            filterModel.checkInDate,
            filterModel.checkOutDate,
            filterModel.roomInfo.roomInfo,
            true
        ).flatMap {
            // If the price request returns an error, the list is passed on without prices and
            // without the confirmation filter.
            if (it is NetworkState.Success) addPricesBy(accommodationArray, it.data)
            Single.just(accommodationArray)
        }

    fun requestWishList(filterModel: WausFilterModel, page: Int) {
        // A failed accommodation page becomes an empty list here, so it never reaches the error
        // LiveData.
        val disposable = internalRepository.requestAccommodations(page).flatMap {
            when (it) {
                is NetworkState.Success -> requestPriceListWithAccommodations(
                    filterModel,
                    it.data.toArrayList()
                )
                is NetworkState.Error -> Single.just(emptyList())
            }
        }.subscribe(
            {
                // Replaces the whole list with this page's result.
                wishListLiveData.setValue(it)
            },
            {
                internalErrorResponseLiveData.setValue(it.toErrorModel())
            }
        )
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
