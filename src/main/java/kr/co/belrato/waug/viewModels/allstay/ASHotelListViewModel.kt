/*
 * Drives the hotel list screen: it loads list banners, streams hotel results for the current
 * filter into the shared ASHotelListManager, and signals the screen through single-fire events.
 * The filter state lives in FilterManager.instance.filterModel, which the list request reads and
 * changeFilterModel writes. initHotelList starts the first load without clearing. Later filter
 * changes either start a fresh network request or only re-filter the hotels already held,
 * depending on isChangedFilters. Progress events bracket each request, and hotels are re-filtered
 * after every emitted page.
 */
package kr.co.belrato.waug.viewModels.allstay

import androidx.lifecycle.MutableLiveData
import filter.ASFilterManager as FilterManager
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASSuggestInfoModel
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.internal.banners.InBannerItemModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import event.SingleLiveEvent

class ASHotelListViewModel : BaseViewModel() {
    val bannerListLiveData = MutableLiveData<ArrayList<InBannerItemModel>>()
    val suggestInfoLiveData = MutableLiveData<ASSuggestInfoModel>()
    val showProgressEvent = SingleLiveEvent<Any>()
    val hideProgressEvent = SingleLiveEvent<Any>()
    val clearHotelListEvent = SingleLiveEvent<Any>()
    val updateHotelListEvent = SingleLiveEvent<Any>()
    val updateFilterViewEvent = SingleLiveEvent<Any>()
    val onCompletedRequestHotelsEvent = SingleLiveEvent<Any>()
    val changedSortAndFilterEvent = SingleLiveEvent<Any>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    private fun requestAllStayHotelListBanner() {
        val disposable = InternalAPIController.instance.requestAllStayHotelListBanner()
            .subscribe({ response ->
                response.data?.let { data ->
                    if (data.bannerItems.isNotEmpty()) {
                        // The banner LiveData is set only when the item list is non-empty, so an
                        // empty response leaves any earlier banners on screen.
                        bannerListLiveData.value = data.bannerItems

                    }
                }
            }, { error ->
                RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                    .subscribe({ model ->
                        internalErrorResponseLiveData.value = model
                    }, {})
            })
        addDisposable(disposable)
    }

    fun changeFilterModel(filterModel: ASFilterModel) {
        // When isChangedFilters reports a change, the held hotels no longer match and a full
        // reload is needed. Otherwise the new model is stored and the existing list is only
        // re-filtered locally, with no network call.
        if (FilterManager.instance.filterModel.isChangedFilters(filterModel)) {
            FilterManager.instance.update(filterModel)
            updateFilterViewEvent.call()
            requestHotels()
        } else {
            FilterManager.instance.update(filterModel)
            ASHotelListManager.instance.fetchFilteredHotelList(FilterManager.instance.filterModel)
            updateFilterViewEvent.call()
            changedSortAndFilterEvent.call()
        }
    }

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun initHotelList() {
        requestAllStayHotelListBanner()
        // Passes false so clear() is skipped on the first load.
        requestHotels(false)
        showProgressEvent.call()
        updateFilterViewEvent.call()
    }

    fun requestHotels(clearList: Boolean = true) {
        if (clearList) clear()

        // Captured once, so every page of this request is filtered with the model that was current
        // when the request started.
        val requiredFilterModel: ASFilterModel = FilterManager.instance.filterModel

        clearHotelListEvent.call()
        showProgressEvent.call()

        // Empties the shared hotel store before new pages arrive, so results from an earlier
        // search are not mixed in.
        ASHotelListManager.instance.clear()

        val disposable = AllStayFlowableFactory.instance.requestAllHotelListFlowable(requiredFilterModel, suggestInfoLiveData)
            // emit a placeholder so the stream completes instead of failing
            .onErrorReturn { Any() }
            .subscribe({ data ->
                if (data is ASHotelsResponse) {
                    // A response without data is skipped without hiding progress; the completion
                    // callback still hides it later.
                    val responseData = data.data ?: return@subscribe
                    if (responseData.hotels.isNotEmpty()) {
                        // Pages are added under a lock on the manager singleton, and hotels with
                        // an empty hotelPrices list are dropped before storing.
                        synchronized(ASHotelListManager.instance) {
                            ASHotelListManager.instance.putItems(responseData.hotels.mapNotNull { if (it.hotelPrices.isEmpty()) null else it })
                        }
                    }
                    // Re-filtering after each page lets the visible list grow as pages arrive.
                    // Progress is hidden after the first usable page rather than waiting for
                    // completion.
                    ASHotelListManager.instance.fetchFilteredHotelList(requiredFilterModel)
                    updateHotelListEvent.call()
                    hideProgressEvent.call()
                }

            }, { error ->
                error.printStackTrace()
            }, {
                // Because onErrorReturn turns a failure into a placeholder followed by completion,
                // this callback also runs after an error. The placeholder is not an
                // ASHotelsResponse, so the data branch ignores it.
                hideProgressEvent.call()
                onCompletedRequestHotelsEvent.call()
            })
        addDisposable(disposable)
    }

    fun updateFilterView() {
        updateFilterViewEvent.call()
    }
}
