/*
 * Backs a search screen for one service code: it reads the code from the launching intent, loads
 * that service's name and classifications, and builds list content from the recent search list
 * that DataCacheManager holds for the code. initFilterData ends the screen when the intent has no
 * code. Otherwise it joins the common-codes and service-detail requests into one InitFilterState.
 * requestMain and refreshRecentItem both fetch the cached ids, drop unpriced accommodations and
 * restore the cached order before publishing. Every subscription goes into the inherited
 * compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.search.v2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import java.util.Comparator
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import listitem.ListItem
import event.SingleLiveEvent
import models.WausMainRecentListModel as RecentAccommodationsItem

@HiltViewModel
class SearchV2WausViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    /**
     * Set only when both requests finish; a stream error goes to the empty error handler and
     * leaves this unset.
     */
    val initFilterLiveData = MutableLiveData<InitFilterState>()
    val mainListLiveData = MutableLiveData<ArrayList<ListItem>>()
    val refreshRecentItemLiveData = MutableLiveData<ArrayList<AccommodationDTO>>()
    val changedFilterEvent = SingleLiveEvent()
    val startActivityEvent = MutableLiveData<WausFilterModel>()
    val finishEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * The ids keep the cached list's order, and both fetch methods later sort by that order.
     */
    private fun getRecentItemIds(context: Context, code: String): List<Long> =
        DataCacheManager.getInstance().getRecentWausSearchList(context, code).map { it.id }

    fun changedFilter() {
        changedFilterEvent.call()
    }

    fun initFilterData(intent: Intent) {
        val filterState = InitFilterState()
        // Deep links carry the code as a query parameter, in-app starts as an extra
        val code = if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.getQueryParameter("code") ?: ""
        } else {
            intent.getStringExtra("code") ?: ""
        }
        // A missing code, from either the query parameter or the extra, becomes an empty string,
        // so the screen finishes without any request.
        if (code.isEmpty()) {
            finishEvent.call()
            return
        }
        filterState.code = code
        // zip emits only after both requests emit. A response that is not NetworkState.Success
        // becomes null, which still gives FilterData with an empty name and no classifications.
        Single.zip(
            accommodationRepository.getCommonCodes(),
            accommodationRepository.getServiceDetail(code)
        ) { commonCodesRes: NetworkState<AccommodationCommonCodesDTO>,
            serviceDetailRes: NetworkState<AccommodationServiceDetailDTO> ->
            val commonCodes = if (commonCodesRes is NetworkState.Success) commonCodesRes.data else null
            val serviceDetail = if (serviceDetailRes is NetworkState.Success) serviceDetailRes.data else null
            // The name comes from the services entry whose code equals the requested code; if no
            // entry matches, it is empty.
            val name = commonCodes?.services?.firstOrNull { it.code == code }?.name ?: ""
            val classifications = serviceDetail?.classifications ?: emptyList()
            FilterData(name, classifications)
        }.subscribe({ entity ->
            initFilterLiveData.value = filterState.apply {
                name = entity.name
                classifications.addAll(entity.classifications)
            }
        }, { }).addTo(compositeDisposable)
    }

    fun refreshRecentItem(context: Context, code: String) {
        val recentItemIds = getRecentItemIds(context, code)
        accommodationRepository.getAccommodationsByIds(recentItemIds).subscribe({ response: NetworkState<List<AccommodationDTO>> ->
            val recentlySearchAccommodations: ArrayList<AccommodationDTO> =
                if (response is NetworkState.Success) response.data.toArrayList() else ArrayList()
            // Drop accommodations without a price
            val iterator = recentlySearchAccommodations.iterator()
            while (iterator.hasNext()) {
                // This is an exact comparison, so only a price of exactly 0.0 is removed.
                if (iterator.next().mainPrice.price == 0.0) {
                    iterator.remove()
                }
            }
            // Sorting uses each id's index in recentItemIds. For ids [7, 3, 9] and a response [9,
            // 7], the keys are 2 and 0, giving [7, 9]. An id that is not in the list gets -1 and
            // sorts first. When nothing is left, the LiveData keeps its previous value.
            if (recentlySearchAccommodations.isNotEmpty()) {
                // Keep the order of the recent search list
                recentlySearchAccommodations.sortWith(
                    Comparator.comparingInt<AccommodationDTO> { recentItemIds.indexOf(it.id) }
                )
                refreshRecentItemLiveData.value = recentlySearchAccommodations
            }
        }, { }).addTo(compositeDisposable)
    }

    fun requestMain(context: Context, code: String) {
        val recentItemIds = getRecentItemIds(context, code)
        accommodationRepository.getAccommodationsByIds(recentItemIds).subscribe({ response: NetworkState<List<AccommodationDTO>> ->
            val accommodations: ArrayList<AccommodationDTO> =
                if (response is NetworkState.Success) response.data.toArrayList() else ArrayList()
            // On success this is always assigned, even as an empty list, so observers can clear
            // the main list.
            mainListLiveData.value = ArrayList<ListItem>().apply {
                if (accommodations.isNotEmpty()) {
                    // Drop accommodations without a price
                    val iterator = accommodations.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().mainPrice.price == 0.0) {
                            iterator.remove()
                        }
                    }
                    if (accommodations.isNotEmpty()) {
                        // Keep the order of the recent search list
                        accommodations.sortWith(
                            Comparator.comparingInt<AccommodationDTO> { recentItemIds.indexOf(it.id) }
                        )
                        // The whole sorted list goes into a single list item, not one item per
                        // accommodation.
                        add(RecentAccommodationsItem(accommodations))
                    }
                }
            }
        }, { }).addTo(compositeDisposable)
    }

    fun startActivity(filterModel: WausFilterModel) {
        // The LiveData holds the last filter model, so an observer that attaches later still
        // receives it.
        startActivityEvent.value = filterModel
    }

    /** The service's name and its classifications, read from the two responses of initFilterData. */
    data class FilterData(
        val name: String,
        val classifications: List<AccommodationClassificationDTO>
    )

    /**
     * Filled in two steps: code is set before the requests start, and name and classifications are
     * added when the joined result arrives.
     */
    class InitFilterState {
        var code: String = ""
        var name: String = ""
        val classifications: ArrayList<AccommodationClassificationDTO> = ArrayList()
    }
}
