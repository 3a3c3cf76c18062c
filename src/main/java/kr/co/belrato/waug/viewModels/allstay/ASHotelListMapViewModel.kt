/*
 * Loads hotels that match a filter into an ASHotelListMapManager, lets the manager build its
 * filtered list, and then signals the view to draw; the other methods only fire one-shot events.
 */
package kr.co.belrato.waug.viewModels.allstay

import androidx.lifecycle.MutableLiveData
import event.SingleLiveEvent
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory

class ASHotelListMapViewModel : BaseViewModel() {

    val clearHotelListEvent       = SingleLiveEvent<Any>()
    val drawHotelListEvent        = SingleLiveEvent<Any>()
    val changedSortAndFilterEvent = SingleLiveEvent<Any>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun init() {
        drawHotelListEvent.call()
    }

    fun requestHotels(
        hotelListMapManager: ASHotelListMapManager,
        filterModel        : ASFilterModel
    ) {

        // Each emitted non-empty ASHotelsResponse adds its hotels to the manager; onErrorReturn
        // turns a failure into an ignored Any followed by completion.
        addDisposable(
            AllStayFlowableFactory
                .instance
                .requestAllHotelListFlowable(filterModel)
                .onErrorReturn{ _ ->
                    return@onErrorReturn Any()
                }
                .subscribe(
                    { response ->
                        if (response is ASHotelsResponse && response.data?.hotels.isNullOrEmpty().not()) {
                            // 예약가능한 ASHotelModel 담아두기
                            synchronized(hotelListMapManager) {
                                // Only hotels with at least one price are stored; the lock makes
                                // putItems wait for any other code synchronized on the same
                                // manager.
                                hotelListMapManager.putItems(ArrayList<ASHotelModel>().apply { addAll(response.data?.hotels!!.filter { it.hotelPrices.isNotEmpty() }) })
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                    },
                    {
                        // Runs after all responses, and also after a failure, so the filtered list
                        // is rebuilt and drawn even when only part of the data arrived.
                        hotelListMapManager.fetchFilteredHotelList(filterModel)
                        drawHotelListEvent.call()
                    }
                )
        )
    }
}
