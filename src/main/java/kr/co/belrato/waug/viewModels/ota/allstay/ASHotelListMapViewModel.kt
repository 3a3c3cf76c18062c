/*
 * Drives the hotel map screen. loadHotels streams hotel pages, and the hotels that have prices are
 * added to an ASHotelListMapManager. When the stream completes, the manager filters its items and
 * hotelListEvent tells the view to redraw. The other SingleLiveEvents let the view signal sort or
 * filter changes and list refreshes. Error responses are posted to a private LiveData.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelsDataDTO
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

import event.SingleLiveEvent

@HiltViewModel
class ASHotelListMapViewModel @Inject constructor(private val allStayRepository: AllStayRepository) : BaseViewModel2() {

    val clearHotelListEvent = SingleLiveEvent()
    val hotelListEvent = SingleLiveEvent()
    val changedSortAndFilterEvent = SingleLiveEvent()

    private val errorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun refreshHotelList() {
        hotelListEvent.call()
    }

    fun loadHotels(hotelListMapManager: ASHotelListMapManager, filterModel: ASFilterModel) {
        allStayRepository.let {
            // onErrorReturn turns a stream failure into a NetworkState.Error item, and the stream
            // then completes. So the empty error callback is never reached, and the completion
            // block still runs after a failure.
            val disposable = AllStayFlowableFactory.instance.requestHotels(it, filterModel)
                .onErrorReturn { NetworkState.Error(it) }
                .subscribe({ response ->
                    response.handleState({ data: ASHotelsDataDTO ->
                        if (data.hotels.isNotEmpty()) {
                            // Only hotels that have prices are put on the map
                            synchronized(hotelListMapManager) {
                                // A hotel whose hotelPrices is null or empty is dropped. With
                                // three hotels, one of them with null prices, two are added.
                                // Locking on the manager keeps this write from interleaving with
                                // other code that locks on the same instance.
                                hotelListMapManager.putItems(data.hotels.filter { it.hotelPrices.isNullOrEmpty().not() })
                            }
                        }
                    }, { error ->
                        errorResponseLiveData.postValue(error)
                    })
                }, {
                }, {
                    // This runs once, after all pages have been added, so the filter sees the full
                    // set before the view is told to refresh.
                    hotelListMapManager.fetchFilteredHotelList(filterModel)
                    hotelListEvent.call()
                })
            RxUtils.addTo(disposable, compositeDisposable)
        }
    }


}
