/*
 * Loads accommodations for a map screen and reports progress to the UI through one-shot events.
 * loadAccommodations clears the list and the given map manager and shows progress. It then
 * subscribes to a flowable that WausFlowableFactory builds from the repository and filter model.
 * For each emitted network state, it stores the received items in the manager, recounts tags over
 * the manager's cache and reapplies the filter. On completion it hides progress and fires
 * refreshEvent, and the subscription joins the base class's compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addToComposite
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsMapManager
import kr.co.belrato.waug.ota.waus.utils.WausFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class WausAccommodationsMapViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
    ) : BaseViewModel2() {

    val refreshEvent = SingleLiveEvent()
    val changedSortAndFilterEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    val clearHotelListEvent = SingleLiveEvent()
    private val internalErrorResponse: MutableLiveData<ErrorResponseDTO> = MutableLiveData()

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    /**
     * This runs only from the stream's completion callback. It hides progress again, although each
     * emission already did, and then fires refreshEvent once all emissions are in.
     */
    private fun finishProgressAndRefresh(viewModel: WausAccommodationsMapViewModel) {
        viewModel.hideProgressEvent.call()
        viewModel.refreshEvent.call()
    }

    fun triggerRefresh() {
        refreshEvent.call()
    }

    fun loadAccommodations(hotelListMapManager: WausAccommodationsMapManager, filterModel: WausFilterModel) {
        clearHotelListEvent.call()
        showProgressEvent.call()
        // The manager is cleared before subscribing, so cached items from an earlier load are not
        // counted or filtered together with this load's items.
        hotelListMapManager.clear()

        val disposable = WausFlowableFactory.instance()
            .requestWausAccommodationListFlowable(accommodationRepository, filterModel)
            .subscribe({ responseDTONetworkState ->
                responseDTONetworkState.handleState(
                    {
                        // Null data is treated as an empty list. Nothing is stored then, but tag
                        // counting and filtering still rerun on the existing cache.
                        val items = it.data ?: ArrayList()
                        if (items.isNotEmpty()) {
                            // This serialises putItems with any other code that synchronises on
                            // the same manager instance.
                            synchronized(hotelListMapManager) {
                                hotelListMapManager.putItems(items)
                            }
                        }
                        // Tags are counted over the whole cache, not just this emission, before
                        // the filter is applied.
                        filterModel.fetchTagCountMap(hotelListMapManager.cachedAccommodations)
                        hotelListMapManager.fetchFilteredAccommodations(filterModel)
                        hideProgressEvent.call()
                    },
                    { hideProgressEvent.call() }
                )
            }, { e ->
                e.printStackTrace()
                // RxJava never calls onComplete after onError, so a failed load fires no
                // refreshEvent.
                hideProgressEvent.call()
            }, { finishProgressAndRefresh(this) })
        disposable.addToComposite(compositeDisposable)
    }
}
