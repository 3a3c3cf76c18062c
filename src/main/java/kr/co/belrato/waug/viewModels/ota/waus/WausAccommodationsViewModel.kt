/*
 * Drives an accommodation list screen that is opened either by a VIEW deep link or with a filter
 * model passed as JSON. initFilterData is the entry point. The JSON path posts a WausFilterModel
 * straight to filterModelLiveData. The deep link path parses the URI, resolves its area ids
 * against the service's area list and posts a WDeepLinkData to deepLinkLiveData. initAreas turns
 * that WDeepLinkData into a WausFilterModel on the same LiveData, and initHotelList then loads
 * banners and hotels for it. Hotels build up in the shared WausAccommodationsManager singleton,
 * the view is told through single-shot events, and every subscription goes into
 * compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import io.reactivex.rxjava3.core.Single
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.extensions.models.ota.accommodations.areaIds
import kr.co.belrato.waug.model.waus.WDeepLinkData
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsManager
import kr.co.belrato.waug.ota.waus.utils.WausFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WausAccommodationsViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    /**
     * Set only when the deep link's areas resolve, carrying code, dates, sort type and
     * destination.
     */
    val deepLinkLiveData: MutableLiveData<WDeepLinkData> = MutableLiveData()

    val filterModelLiveData: MutableLiveData<WausFilterModel> = MutableLiveData()
    val initViewEvent = SingleLiveEvent()

    /**
     * Posted only for a successful banner response with at least one entry; otherwise it keeps its
     * previous value.
     */
    val bannerListLiveData: MutableLiveData<List<BannerEntity>> = MutableLiveData()

    /**
     * Called whenever the input can't be used: no URI, no code, no numeric area ids, no matching
     * area, or no filter extra.
     */
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    /**
     * Fires once per emitted response, on stream error and on completion, so it can fire several
     * times after one showProgressEvent.
     */
    val hideProgressEvent = SingleLiveEvent()

    val clearHotelListEvent = SingleLiveEvent()
    val updateHotelListEvent = SingleLiveEvent()
    val updateFilterViewEvent = SingleLiveEvent()
    val onCompletedRequestHotelsEvent = SingleLiveEvent()

    val changedSortAndFilterEvent = SingleLiveEvent()

    /**
     * Result of ResponseCombiner; a field is null when its request did not succeed.
     */
    data class DeepLinkEntity(
        val commonCodes: AccommodationCommonCodesDTO?,
        val serviceDetail: AccommodationServiceDetailDTO?
    )

    /**
     * Validates in order: URI, then code, then area ids. The first missing one calls finishEvent
     * and stops. Dates and sort type are optional. The areas are then resolved asynchronously, and
     * deepLinkLiveData is set only if at least one area matches.
     */
    private fun handleDeepLinkData(intent: Intent) {
        val data = WDeepLinkData()
        val uri = intent.data ?: run {
            finishEvent.call()
            return@handleDeepLinkData
        }

        val code = uri.getQueryParameter("code")
        data.code = code ?: ""
        if (data.code.isEmpty()) {
            finishEvent.call()
            return@handleDeepLinkData
        }

        // Entries that don't parse as Long are dropped silently, then sorted; for example "12,x,5"
        // becomes [5, 12]. If nothing is left, the screen finishes.
        val deepLinkAreaIds: List<Long> = uri.getQueryParameter("areaIds")?.split(",")?.mapNotNull {
            try { it.toLong() } catch (_: Exception) { null }
        }?.sorted() ?: emptyList()
        if (deepLinkAreaIds.isEmpty()) {
            finishEvent.call()
            return@handleDeepLinkData
        }

        // A check-in date counts only if it parses as ISO yyyy-MM-dd and is strictly after today,
        // so today itself is rejected. An invalid check-in also discards any check-out, leaving
        // both at WDeepLinkData's defaults. A check-out not after check-in is replaced by check-in
        // plus one day; for example, equal dates give a one-night stay.
        run {
            val checkInDate = uri.getQueryParameter("checkInDate")
            if (checkInDate != null) {
                val today = LocalDate.now()
                val date = try { LocalDate.parse(checkInDate) } catch (_: Exception) { null }
                if (date != null && date.isAfter(today)) {
                    // Hyphens become " - ", so the stored value reads "yyyy - MM - dd" and is no
                    // longer an ISO string.
                    data.checkInDate = checkInDate.replace("-", " - ")
                    val checkOutDate = uri.getQueryParameter("checkOutDate")
                    data.checkOutDate = if (checkOutDate != null) {
                        val checkOut = try { LocalDate.parse(checkOutDate) } catch (_: Exception) { null }
                        if (checkOut != null && checkOut.isAfter(date)) {
                            checkOutDate.replace("-", " - ")
                        } else {
                            date.plusDays(1).toString().replace("-", " - ")
                        }
                    } else {
                        date.plusDays(1).toString().replace("-", " - ")
                    }
                }
            } else {
                // With only a check-out date, check-in becomes the day before it. It is accepted
                // when check-out is after today, so check-in is never in the past.
                val checkOutDate = uri.getQueryParameter("checkOutDate")
                if (checkOutDate != null) {
                    val today = LocalDate.now()
                    val date = try { LocalDate.parse(checkOutDate) } catch (_: Exception) { null }
                    if (date != null && date.isAfter(today)) {
                        data.checkInDate = date.minusDays(1).toString().replace("-", " - ")
                        data.checkOutDate = checkOutDate.replace("-", " - ")
                    }
                }
            }
        }

        // Falls back to the LOW order type when absent. A given value is stored without checking
        // it against the known types.
        data.sortType = uri.getQueryParameter("sortType") ?: WausFilterModel.OrderType.LOW.type

        requestDeepLinkAreaInfo(data.code, deepLinkAreaIds)
            .subscribe({ areas ->
                // create title
                val title = StringBuilder().apply {
                    // Titles are joined with " . " and no trailing separator; for example, areas
                    // A, B and C give "A . B . C".
                    areas.forEachIndexed { index, area ->
                        append(area.title)
                        if (index != areas.size - 1) append(" . ")
                    }
                }.toString()

                // Ids from all selected areas are merged and then deduplicated, keeping first-seen
                // order, so an id covered by two areas appears once.
                val areaIds = ArrayList<Long>()
                areas.forEach { areaIds.addAll(it.areaIds) }

                data.destination = AccommodationDestinationDTO(title, areaIds.distinct())

                deepLinkLiveData.value = data
            }, {
                // Also reached when no area matched, because requestDeepLinkAreaInfo signals that
                // case as an error.
                finishEvent.call()
            }).also { it.addTo(compositeDisposable) }
    }

    /**
     * Resolves the deep link area ids against the areas of the given service code.
     */
    private fun requestDeepLinkAreaInfo(
        code: String,
        deepLinkAreaIds: List<Long>
    ): Single<ArrayList<DeepLinkArea>> {
        // A non-success area response is treated as an empty list. It therefore ends in the same
        // error as a list with no matching area.
        return accommodationRepository.requestAreaList(code)
            .flatMap valueSingle@{ areasResponse ->
                return@valueSingle Single.create<ArrayList<DeepLinkArea>> { emitter ->
                    val areas = if (areasResponse is NetworkState.Success) {
                        areasResponse.data
                    } else {
                        emptyList()
                    }

                    val deepLinkAreas = ArrayList<DeepLinkArea>()
                    initDeepLinkAreas(deepLinkAreas, areas.toArrayList(), deepLinkAreaIds)
                    if (deepLinkAreas.isEmpty()) {
                        // A bare Throwable with no message; its only consumer just calls
                        // finishEvent.
                        emitter.onError(Throwable())
                    } else {
                        emitter.onSuccess(deepLinkAreas)
                    }
                }.applySchedulers()
            }
    }

    /**
     * An area or sub-area selected by the deep link, with the area ids it covers.
     */
    private class DeepLinkArea {
        val areaIds: ArrayList<Long> = ArrayList()
        var title: String = ""
    }

    /**
     * Appends to deepLinkAreas for each top-level area. The whole area is taken, with its areaIds,
     * when its own id is listed or when every one of its children's ids is listed. Otherwise each
     * listed id not yet covered is matched against the children and becomes a single-id entry.
     * Example: area 1 with children 10 and 11 becomes one entry for [10, 11]; [10] alone becomes
     * just child 10. Ids that match nothing are ignored.
     */
    private fun initDeepLinkAreas(
        deepLinkAreas: ArrayList<DeepLinkArea>,
        areas: ArrayList<AccommodationAreaDTO>,
        deepLinkAreaIds: List<Long>
    ) {
        areas.forEach { area ->
            val childAreaIds = area.children.map { it.id }
            // An area with no children can be selected only by its own id, since containsAll on an
            // empty list would otherwise always be true.
            if (deepLinkAreaIds.contains(area.id)
                || (childAreaIds.isNotEmpty() && deepLinkAreaIds.containsAll(childAreaIds))
            ) {
                val deepLinkArea = DeepLinkArea().apply {
                    areaIds.addAll(area.areaIds)
                    title = area.title
                }
                deepLinkAreas.add(deepLinkArea)
            } else {
                // The containsArea check keeps a repeated id, or one already covered by an earlier
                // entry, from adding a second entry.
                deepLinkAreaIds.forEach { areaId ->
                    if (!deepLinkAreas.containsArea(areaId)) {
                        area.children.forEach {
                            if (it.id == areaId) {
                                val deepLinkArea = DeepLinkArea().apply {
                                    areaIds.add(it.id)
                                    title = it.title
                                }
                                deepLinkAreas.add(deepLinkArea)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan over every id of every entry built so far.
     */
    private fun ArrayList<DeepLinkArea>.containsArea(areaId: Long): Boolean {
        forEach {
            if (it.areaIds.contains(areaId)) return true
        }
        return false
    }

    /**
     * 와우지 숙소 목록 배너
     */
    private fun requestWausAccommodationListBanner(code: String) {
        // The code is substituted into the key template; for example, code "abc" requests
        // "banner_abc_list".
        internalRepository.requestBannerList("banner_{code}_list".replace("{code}", code))
            .subscribe({ response ->
                if (response is NetworkState.Success) {
                    val bannerEntities = response.data.toEntity()
                    if (bannerEntities.isNotEmpty()) {
                        bannerListLiveData.value = bannerEntities
                    }
                }
            }, BannerErrorHandler)
            .also { it.addTo(compositeDisposable) }
    }

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    /**
     * Mutates the passed deepLinkData by setting serviceName and appending classifications, then
     * builds the filter model from it. Because ResponseCombiner turns failed responses into nulls,
     * only a stream error reaches InitAreasErrorHandler, and then filterModelLiveData is not set.
     */
    fun initAreas(deepLinkData: WDeepLinkData) {
        Single.zip(
            accommodationRepository.requestCommonCodes(),
            accommodationRepository.requestServiceDetail(deepLinkData.code),
            ResponseCombiner
        ).subscribe({
            val commonCodes = it.commonCodes?.services ?: arrayListOf()
            // The loop does not break, so the last service with a matching code wins. With no
            // match, serviceName is left unchanged.
            for (item in commonCodes) {
                if (item.code == deepLinkData.code) {
                    deepLinkData.serviceName = item.name
                }
            }

            val classifications = it.serviceDetail?.classifications ?: arrayListOf()
            // Appends rather than replaces, so calling this twice with the same object duplicates
            // the classifications.
            deepLinkData.classifications.addAll(classifications)

            // Built after serviceName and classifications are filled in, so both are in place when
            // initDeepLinkData receives deepLinkData.
            val filterModel = WausFilterModel().apply {
                initDeepLinkData(deepLinkData)
            }

            filterModelLiveData.value = filterModel
        }, InitAreasErrorHandler).also {
            it.addTo(compositeDisposable)
        }
    }

    /**
     * Entry point. ACTION_VIEW intents go through the deep link parser; any other intent must
     * carry a non-empty "filterModel" JSON extra, or the screen finishes.
     */
    fun initFilterData(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            handleDeepLinkData(intent)
        } else {
            val filterModel = intent.getStringExtra("filterModel") ?: ""
            if (filterModel.isEmpty()) {
                finishEvent.call()
                return
            }

            val filterModelObj = Gson().fromJson(filterModel, WausFilterModel::class.java)
            filterModelLiveData.value = filterModelObj
        }
    }

    /**
     * Starts the banner request first. It then passes clear = false so requestAccommodations skips
     * this.clear() right after the banner request has been started.
     */
    fun initHotelList(filterModel: WausFilterModel) {
        requestWausAccommodationListBanner(filterModel.code)

        requestAccommodations(filterModel, clear = false)

        showProgressEvent.call()
        updateFilterViewEvent.call()
    }

    /**
     * Optionally clears, resets the list and the shared cache, then subscribes to the hotel
     * stream. The cache is cleared once, before subscribing, so items from each emitted response
     * build up across emissions.
     */
    fun requestAccommodations(filterModel: WausFilterModel, clear: Boolean = true) {
        if (clear) this.clear()

        clearHotelListEvent.call()
        showProgressEvent.call()

        WausAccommodationsManager.getInstance().clear()
        WausFlowableFactory.of().requestWausAccommodationListFlowable(accommodationRepository, filterModel)
            .subscribe({ response ->
                response.handleState({ response ->
                    val items = response.data ?: arrayListOf()
                    if (items.isNotEmpty()) {
                        synchronized(ASHotelListManager.getInstance()) {
                            WausAccommodationsManager.getInstance().putItems(items)
                        }
                    }

                    // Tag counts are computed over the whole cache so far, not just this response.
                    // The filtered list is then rebuilt with the same filterModel.
                    filterModel.fetchTagCountMap(WausAccommodationsManager.getInstance().cachedAccommodationsList)
                    WausAccommodationsManager.getInstance().fetchFilteredAccommodations(filterModel)

                    // Runs for each emitted response. A stream error skips onComplete, so only the
                    // progress is hidden then.
                    updateHotelListEvent.call()
                    hideProgressEvent.call()
                }, HotelListErrorHandler)
            }, {
                RequestErrorLogger.accept(it)
                hideProgressEvent.call()
            }, {
                // Normal completion is the only path that fires onCompletedRequestHotelsEvent.
                hideProgressEvent.call()
                onCompletedRequestHotelsEvent.call()
            }).also {
                it.addTo(compositeDisposable)
            }
    }

    /**
     * Lets the view re-trigger the same event that initHotelList fires.
     */
    fun updateFilterView() {
        updateFilterViewEvent.call()
    }
}
