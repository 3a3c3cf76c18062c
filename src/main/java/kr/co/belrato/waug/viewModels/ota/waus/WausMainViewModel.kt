/*
 * View model for the main screen of one accommodation service, chosen by a code. initFilterData
 * reads the code from the launching intent and loads the filter setup. requestMain loads the whole
 * list, and refreshRecentItem reloads only the recent accommodations. Recent ids come from
 * DataCacheManager's cached search list, and their order drives sorting. Results go out through
 * LiveData, every subscription is added to compositeDisposable, and the error handlers are empty,
 * so a stream error publishes nothing.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import android.content.Context
import android.content.Intent
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import java.util.Comparator
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import listitem.ListItem
import event.SingleLiveEvent
import androidx.lifecycle.MutableLiveData

@HiltViewModel
class WausMainViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    val initFilterLiveData: MutableLiveData<FilterState> = MutableLiveData()
    val mainListLiveData: MutableLiveData<ArrayList<ListItem>> = MutableLiveData()
    /**
     * This is set only by refreshRecentItem, and only when at least one priced accommodation
     * remains.
     */
    val refreshRecentItemLiveData: MutableLiveData<ArrayList<AccommodationDTO>> = MutableLiveData()
    val changedFilterEvent = SingleLiveEvent()
    /**
     * This is a plain MutableLiveData, so the last filter model stays stored and is delivered
     * again to each new observer.
     */
    val startActivityEvent = MutableLiveData<WausFilterModel>()
    /**
     * This fires when the launching intent carries no code.
     */
    val finishEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * The ids keep the cached list's order, and both sort steps rely on that order.
     */
    private fun getRecentItemIds(context: Context, code: String): List<Long> {
        val recentSearchList: List<AccommodationDTO> =
            DataCacheManager.getInstance().getRecentWausSearchList(context, code)
        val recentItemIds = listOf<Long>().toArrayList()
        for (accommodation in recentSearchList) {
            recentItemIds.add(accommodation.id)
        }
        return recentItemIds
    }

    fun changedFilter() {
        changedFilterEvent.call()
    }

    fun initFilterData(intent: Intent) {
        val filterState = FilterState()
        // A VIEW intent carries the code as the "code" query parameter of its data URI. Other
        // intents carry it as the "code" string extra. If it is absent, the code is "".
        val code: String = if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.getQueryParameter("code") ?: ""
        } else {
            intent.getStringExtra("code") ?: ""
        }

        // Without a code there is nothing to request, so the screen is asked to finish.
        if (code.isEmpty()) {
            finishEvent.call()
            return
        }

        filterState.code = code

        val requestCommonCodes = accommodationRepository.requestCommonCodes()
        val requestServiceDetail = accommodationRepository.requestServiceDetail(code)
        // zip emits once, after both requests finish. A failed response still reaches
        // InitFilterDataCombiner as a non-Success state.
        val disposable = Single.zip(
            requestCommonCodes,
            requestServiceDetail,
            InitFilterDataCombiner(code)
        )
            .subscribe({ entity ->
                initFilterLiveData.setValue(filterState.apply {
                    serviceName = entity.serviceName
                    // filterState is created anew on each call, so classifications never pile up
                    // across calls.
                    classifications.addAll(entity.classifications)
                })
            }, {

            })
        disposable.addTo(compositeDisposable)
    }

    /**
     * This applies the same zero-price filter and saved-order sort as RequestMainCombiner. An
     * empty result publishes nothing, so observers keep their previous list.
     */
    fun refreshRecentItem(context: Context, code: String) {
        val recentItemsIds = getRecentItemIds(context, code)
        val disposable = accommodationRepository.getAccommodationsByIds(recentItemsIds)
            .subscribe({ response ->
                val accommodations =
                    if (response is NetworkState.Success) response.data.toArrayList() else arrayListOf()
                /*
                    상품 가격이 0원인 숙소는 제외
                     */
                accommodations.removeAll { it.mainPrice.price == 0.0 }
                /*
                    최근 검색 숙소를 저장한 순서대로 정렬
                 */
                if (accommodations.isNotEmpty()) {
                    accommodations.sortWith(Comparator.comparingInt { accommodation: AccommodationDTO ->
                        recentItemsIds.indexOf(
                            accommodation.id
                        )
                    })
                    refreshRecentItemLiveData.setValue(accommodations)
                }
            }, {

            })
        disposable.also {
            it.addTo(compositeDisposable)
        }
    }

    fun requestMain(context: Context, code: String) {
        val recentItemsIds = getRecentItemIds(context, code)

        val requestRecentItems = accommodationRepository.getAccommodationsByIds(recentItemsIds)
        // The code is put into the key: code "abc" gives "banner_abc_main", and below it gives
        // "good_abc_main".
        val requestBannerList =
            internalRepository.requestBannerList("banner_{code}_main".replace("{code}", code))
        val requestGoodCards =
            internalRepository.requestGoodsSections("good_{code}_main".replace("{code}", code))
        // If all three responses fail, the combiner still returns a list, and an empty list is
        // published.
        val disposable = Single.zip(
            requestRecentItems, requestBannerList, requestGoodCards,
            RequestMainCombiner(recentItemsIds)
        ).subscribe({ list ->
            mainListLiveData.setValue(list)
        }) { }
        disposable.also {
            it.addTo(compositeDisposable)
        }
    }

    fun startActivity(filterModel: WausFilterModel) {
        startActivityEvent.setValue(filterModel)
    }

    data class InitDataEntity(
        val serviceName: String,
        val classifications: List<AccommodationClassificationDTO>
    )

    /**
     * This is a mutable holder. code is set before the requests, and the name and classifications
     * are filled when the zip emits.
     */
    class FilterState {
        var code: String = ""
        var serviceName: String = ""
        val classifications = arrayListOf<AccommodationClassificationDTO>()
    }
}
