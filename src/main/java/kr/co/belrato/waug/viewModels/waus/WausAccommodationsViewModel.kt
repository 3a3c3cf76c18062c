/*
 * Builds the filter for an accommodation list screen, either from a deep link's query parameters
 * or from a JSON extra, then loads the matching accommodations and a banner and reports to the
 * screen through LiveData and one-shot events. A deep link passes through handleDeepLinkData and
 * requestDeepLinkAreaInfo and is posted on deepLinkLiveData. initAreas then adds the service name
 * and classifications and posts a WausFilterModel on filterModelLiveData, which initHotelList and
 * requestAccommodations consume. Results are kept in the WausAccommodationsManager singleton,
 * which is cleared before every request. Every subscription is registered with addDisposable.
 */
package kr.co.belrato.waug.viewModels.waus

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.time.LocalDate
import java.time.format.DateTimeParseException
import ota.OTAAPIController
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.banners.InBannerItemModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.model.waus.WDeepLinkData
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.model.waus.response.WCommonCodesResponse
import kr.co.belrato.waug.model.waus.response.WServiceDetailResponse
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsManager
import kr.co.belrato.waug.ota.waus.utils.WausFlowableFactory
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.applySchedulers
import errorhandling.RetrofitErrorHandler
import event.SingleLiveEvent

class WausAccommodationsViewModel : BaseViewModel() {

    /**
     * Set only after the area lookup for a deep link succeeds; a failed lookup fires finishEvent
     * instead.
     */
    val deepLinkLiveData = MutableLiveData<WDeepLinkData>()
    val filterModelLiveData = MutableLiveData<WausFilterModel>()
    val initViewEvent = SingleLiveEvent<Any>()
    val bannerListLiveData = MutableLiveData<ArrayList<InBannerItemModel>>()
    val finishEvent = SingleLiveEvent<Any>()
    val showProgressEvent = SingleLiveEvent<Any>()
    val hideProgressEvent = SingleLiveEvent<Any>()
    val clearHotelListEvent = SingleLiveEvent<Any>()
    val updateHotelListEvent = SingleLiveEvent<Any>()
    val updateFilterViewEvent = SingleLiveEvent<Any>()
    val onCompletedRequestHotelsEvent = SingleLiveEvent<Any>()
    val changedSortAndFilterEvent = SingleLiveEvent<Any>()

    /**
     * Filled only from banner request failures, after RetrofitErrorHandler maps them to
     * InternalErrorResponseModel.
     */
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    /**
     * Each early return fires finishEvent: no URI, an empty or missing code, or no numeric area
     * id. A failed area lookup later does the same.
     */
    private fun handleDeepLinkData(intent: Intent) {
        val deepLinkData = WDeepLinkData()

        val data = intent.data ?: kotlin.run {
            finishEvent.call()
            return
        }

        deepLinkData.code = data.getQueryParameter("code") ?: ""
        if (deepLinkData.code.isEmpty()) {
            finishEvent.call()
            return
        }

        // Entries that are not numbers are dropped and the rest sorted, so "3,x,1" becomes [1, 3].
        val deepLinkAreaIds = data.getQueryParameter("areaIds")
            ?.split(",")
            ?.mapNotNull { it.toLongOrNull() }
            ?.sorted()
            ?: emptyList()
        if (deepLinkAreaIds.isEmpty()) {
            finishEvent.call()
            return
        }

        // Dates are stored as "yyyy - MM - dd"; the check-out only branch runs when no check-in date is given
        val now = LocalDate.now()
        data.getQueryParameter("checkInDate")?.let {
            // LocalDate.parse accepts only ISO yyyy-MM-dd; any other form leaves both dates
            // unset.
            val checkInDate = try { LocalDate.parse(it) } catch (e: DateTimeParseException) { return@let }
            // A check-in of today or earlier fails this test and leaves both dates unset.
            if (checkInDate.isAfter(now)) {
                deepLinkData.checkInDate = it.replace("-", " - ")
                val checkOutDate = kotlin.run {
                    data.getQueryParameter("checkOutDate")?.let {
                        // An unparseable check-out falls back to the check-in date, which then
                        // fails isAfter. Like a check-out on or before check-in, it therefore
                        // becomes check-in plus one day.
                        val date = try { LocalDate.parse(it) } catch (e: DateTimeParseException) { checkInDate }
                        if (date.isAfter(checkInDate)) {
                            return@run it.replace("-", " - ")
                        }
                        return@run checkInDate.plusDays(1).toString().replace("-", " - ")
                    }
                    return@run checkInDate.plusDays(1).toString().replace("-", " - ")
                }
                deepLinkData.checkOutDate = checkOutDate
            }
        } ?: data.getQueryParameter("checkOutDate")?.let {
            val checkOutDate = try { LocalDate.parse(it) } catch (e: DateTimeParseException) { return@let }
            // A check-out of today or earlier fails this test, and both dates are then left
            // unset.
            if (checkOutDate.isAfter(now)) {
                // Only a check-out is given, so check-in is derived as the day before it, for a
                // one-night stay.
                deepLinkData.checkInDate = checkOutDate.minusDays(1).toString().replace("-", " - ")
                deepLinkData.checkOutDate = it.replace("-", " - ")
            }
        }

        // Missing sortType falls back to the LOW order type.
        deepLinkData.sortType = data.getQueryParameter("sortType")
            ?: WausFilterModel.OrderType.LOW.type

        // Titles are joined with " . " between them, so areas titled A and B give "A . B". Their
        // id lists are flattened with duplicates removed.
        val disposable = requestDeepLinkAreaInfo(deepLinkData.code, deepLinkAreaIds)
            .subscribe({ areaList ->
                deepLinkData.destination = deepLinkData.destination.copy(name = areaList.mapIndexed { index, model ->
                    val nameBuilder = StringBuilder(model.title)
                    if (index != areaList.size - 1) nameBuilder.append(" . ")
                    nameBuilder.toString()
                }.joinToString(""))
                deepLinkData.destination = deepLinkData.destination.copy(areaIds = areaList.map { it.areaIds }
                    .flatten().distinct())
                deepLinkLiveData.value = deepLinkData
            }, {
                it.printStackTrace()
                finishEvent.call()
            })
        addDisposable(disposable)
    }

    /**
     * Both requests are merged, and a failure is turned into a plain Any by onErrorReturn. That
     * Any matches neither branch, so the completion handler still posts a filter model, possibly
     * without the service name or classifications.
     */
    fun initAreas(deepLinkData: WDeepLinkData) {
        val disposable =
            Flowable.mergeArrayDelayError<Any>(
                OTAAPIController.instance.requestCommonCodes(),
                OTAAPIController.instance.requestServiceDetail(deepLinkData.code)
            )
                .onErrorReturn {
                    Any()
                }
                .subscribe({
                    when (it) {
                        is WCommonCodesResponse -> {
                            val services = it.data?.services ?: ArrayList()
                            services.forEach { service ->
                                if (service.code == deepLinkData.code) {
                                    deepLinkData.serviceName = service.name
                                }
                            }
                        }
                        is WServiceDetailResponse -> {
                            val classifications = it.data?.classifications ?: ArrayList()
                            // Each classification is converted by serializing it to JSON and
                            // parsing that into AccommodationClassificationDTO.
                            deepLinkData.classifications.addAll(classifications.map { c -> c.toJsonString().toModel(AccommodationClassificationDTO::class.java) })
                        }
                    }
                }, { it.printStackTrace() }, {
                    val filterModel = WausFilterModel()
                    filterModel.initDeepLinkData(deepLinkData)
                    filterModelLiveData.value = filterModel
                })
        addDisposable(disposable)
    }

    fun initFilterData(intent: Intent) {
        // ACTION_VIEW intents are treated as deep links. Any other intent must carry the filter as
        // a JSON string in the "filterModel" extra, or the screen finishes.
        if (intent.action == Intent.ACTION_VIEW) {
            handleDeepLinkData(intent)
        } else {
            val filterModel = intent.getStringExtra("filterModel") ?: ""
            if (filterModel.isEmpty()) {
                finishEvent.call()
                return
            }
            filterModelLiveData.value = Gson().fromJson(filterModel, WausFilterModel::class.java)
        }
    }

    /**
     * Passes clear = false so the first load skips super.clear(), which later reloads call.
     */
    fun initHotelList(filterModel: WausFilterModel) {
        requestWausAccommodationListBanner(filterModel.code)

        requestAccommodations(filterModel, false)
        showProgressEvent.call()

        updateFilterViewEvent.call()
    }

    /**
     * Each call empties the shared manager cache and tells the view to clear its list before new
     * results arrive.
     */
    fun requestAccommodations(filterModel: WausFilterModel, clear: Boolean = true) {
        if (clear) super.clear()
        clearHotelListEvent.call()
        showProgressEvent.call()

        WausAccommodationsManager.instance.clear()
        val disposable = WausFlowableFactory.instance
            .requestWausAccommodationListFlowable(filterModel)
            .onErrorReturn { Any() }
            .subscribe({
                when (it) {
                    is WAccommodationsResponse -> {
                        // Empty responses add nothing to the cache but still refresh tag counts
                        // and the filtered list.
                        if (it.data.isNotEmpty()) {
                            synchronized(ASHotelListManager.instance) {
                                val manager = WausAccommodationsManager.instance
                                manager.putItems(it.data)
                            }
                        }

                        val manager = WausAccommodationsManager.instance
                        // Tag counts come from the whole cached list, which grows with each
                        // response. The filtered list shown to the user is computed from the same
                        // cache next.
                        filterModel.fetchTagCountMap(manager.cachedAccommodationsList)

                        manager.fetchFilteredAccommodations(filterModel)
                        updateHotelListEvent.call()

                        hideProgressEvent.call()
                    }
                }
            }, {
                kotlin.run {
                    it.printStackTrace()
                }
            }, {
                hideProgressEvent.call()
                onCompletedRequestHotelsEvent.call()
            })
        addDisposable(disposable)
    }

    /**
     * Only forwards to changedSortAndFilterEvent for the observing view.
     */
    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun updateFilterView() {
        updateFilterViewEvent.call()
    }

    /**
     * Emits the matched areas for the deep-link ids. If none of the ids are found, it signals an
     * error, which makes handleDeepLinkData fire finishEvent.
     */
    private fun requestDeepLinkAreaInfo(
        code: String,
        deepLinkAreaIds: List<Long>
    ): Flowable<ArrayList<SimpleAreaModel>> {
        return OTAAPIController.instance.requestAreas(code)
            .flatMap { response ->
                val flowable = Flowable.create<ArrayList<SimpleAreaModel>>({
                    val areaList = ArrayList<SimpleAreaModel>()

                    // An id already covered by an earlier match is skipped, for example id 5 when
                    // area 1's getAreaIds() already contains 5.
                    deepLinkAreaIds.forEach { areaId ->
                        if (containsAreaId(areaList, areaId)) return@forEach
                        findSimpleAreaModel(response.data, areaId)?.let { area ->
                            areaList.add(area)
                        }
                    }

                    if (areaList.isEmpty()) it.onError(Throwable()) else it.onNext(areaList)
                }, BackpressureStrategy.BUFFER)
                return@flatMap flowable.applySchedulers()
            }
    }

    /**
     * Searches top-level areas and one level of children in order, and the first match wins. A
     * top-level match takes every id from getAreaIds(), while a child match takes only its own id.
     */
    private fun findSimpleAreaModel(data: ArrayList<WAreaModel>, areaId: Long): SimpleAreaModel? {
        data.forEach { area ->
            if (area.id == areaId) {
                return SimpleAreaModel().also {
                    it.areaIds.addAll(area.getAreaIds())
                    it.title = area.title
                }
            }
            area.children.forEach { child ->
                if (child.id == areaId) {
                    return SimpleAreaModel().also {
                        it.areaIds.add(child.id)
                        it.title = child.title
                    }
                }
            }
        }
        return null
    }

    /**
     * True when any collected area already lists the id.
     */
    private fun containsAreaId(areaList: ArrayList<SimpleAreaModel>, areaId: Long): Boolean {
        areaList.forEach {
            if (it.areaIds.contains(areaId)) return true
        }
        return false
    }

    /**
     * Holds the ids one deep-link entry expands to, plus the title used to build the destination
     * name.
     */
    private class SimpleAreaModel {
        val areaIds = ArrayList<Long>()
        var title = ""
    }

    /**
     * A null or empty banner list leaves bannerListLiveData unchanged.
     */
    private fun requestWausAccommodationListBanner(code: String) {
        val disposable = InternalAPIController.instance
            .requestWausAccommodationsBanner(code)
            .subscribe({
                val data = it.data
                if (data == null || data.bannerItems.isEmpty()) return@subscribe
                bannerListLiveData.value = data.bannerItems
            }, {
                // Errors raised by the error handler itself are ignored.
                RetrofitErrorHandler
                    .instance
                    .handleError(it, InternalErrorResponseModel::class.java)
                    .subscribe({ response ->
                        internalErrorResponseLiveData.value = response
                    }, { kotlin.run {} })
            })
        addDisposable(disposable)
    }

}
