/*
 * Drives a hotel list screen: it loads banners and hotels through the repositories, keeps the
 * hotel results in the shared ASHotelListManager singleton, and tells the view what to redraw
 * through one-shot events. A hotel request empties that shared list, adds each emitted page of
 * hotels to it and re-applies the current filter from ASFilterManager before each update signal.
 * applyFilterModel decides whether a new filter needs a network request or only a local re-filter
 * of the hotels already held. Errors from either request go to internalErrorResponseLiveData.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASSuggestInfoDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import filter.ASFilterManager
import event.SingleLiveEvent

@HiltViewModel
class ASHotelListViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val allStayRepository: AllStayRepository
): BaseViewModel2() {

    val bannerListLiveData = MutableLiveData<List<BannerEntity>>()
    val suggestInfoLiveData = MutableLiveData<ASSuggestInfoDTO>()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    val clearHotelListEvent = SingleLiveEvent()
    val updateHotelListEvent = SingleLiveEvent()
    val updateFilterViewEvent = SingleLiveEvent()
    val onCompletedRequestHotelsEvent = SingleLiveEvent()
    val changedSortAndFilterEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Only a Success state fills bannerListLiveData; other states are ignored, and a stream error
     * is converted into an ErrorResponseDTO.
     */
    private fun requestBanners() {
        val d = internalRepository.requestBannerList("banner_allstay_hotel_list")
            .subscribe({ item ->
                if (item is NetworkState.Success) {
                    bannerListLiveData.value = item.data.toEntity()
                }
            }, {
                internalErrorResponseLiveData.value = it.toErrorModel()
            })
        RxUtils.addDisposable(d, compositeDisposable)
    }

    /**
     * isClear only controls the call to clear(); the list view and the shared manager are emptied
     * either way.
     */
    fun requestHotels(isClear: Boolean = true) {
        if (isClear) {
            clear()
        }
        // Captured once and used both for the request and for every fetchFilteredHotelList call
        // this request makes.
        val filterModel = ASFilterManager.get().filterModel
        clearHotelListEvent.call()
        showProgressEvent.call()
        ASHotelListManager.get().clear()
        // onErrorReturn turns an upstream error into an Error state, so it reaches handleState's
        // error branch and the stream then completes instead of calling the empty error handler.
        val d =
            AllStayFlowableFactory.get().requestHotels(allStayRepository, filterModel, suggestInfoLiveData)
                .onErrorReturn { NetworkState.Error(it) }
                .subscribe({ item ->
                    handleState(item, {
                        if (it.hotels.isNotEmpty()) {
                            // Locks on the shared manager instance while adding items.
                            synchronized(ASHotelListManager.get()) {
                                // Hotels without prices are left out
                                ASHotelListManager.get().putItems(it.hotels.mapNotNull { item ->
                                    if (item.hotelPrices.isEmpty()) {
                                        null
                                    } else {
                                        item
                                    }
                                })
                            }
                        }
                        // Runs even when a page has no hotels, so the view still gets an update
                        // and the progress is hidden.
                        ASHotelListManager.get().fetchFilteredHotelList(filterModel)
                        updateHotelListEvent.call()
                        hideProgressEvent.call()
                    }, {
                        internalErrorResponseLiveData.value = it
                    })
                }, {

                }, {
                    // Also reached after an error converted by onErrorReturn, so the progress is
                    // hidden in that case too.
                    hideProgressEvent.call()
                    onCompletedRequestHotelsEvent.call()
                })
        RxUtils.addDisposable(d, compositeDisposable)
    }

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun applyFilterModel(filterModel: ASFilterModel) {
        val currentFilterModel = ASFilterManager.get().filterModel
        // A changed filter triggers a full new request; otherwise the model is still stored and
        // the hotels already held are re-filtered locally without any request.
        if (currentFilterModel.isChangedFilters(filterModel)) {
            ASFilterManager.get().update(filterModel)
            updateFilterViewEvent.call()
            requestHotels()
        } else {
            ASFilterManager.get().update(filterModel)
            // Reads the model back from ASFilterManager after update rather than using the
            // argument directly.
            ASHotelListManager.get().fetchFilteredHotelList(ASFilterManager.get().filterModel)
            updateFilterViewEvent.call()
            changedSortAndFilterEvent.call()
        }
    }

    /**
     * Passes false so clear() is skipped; showProgressEvent fires here a second time after
     * requestHotels has already fired it.
     */
    fun refresh() {
        requestBanners()
        requestHotels(false)
        showProgressEvent.call()
        updateFilterViewEvent.call()
    }

    fun updateFilterView() {
        updateFilterViewEvent.call()
    }

    /** Clears the list and requests the hotels again for the current filter. */
    fun requestHotels2() = requestHotels()
}
