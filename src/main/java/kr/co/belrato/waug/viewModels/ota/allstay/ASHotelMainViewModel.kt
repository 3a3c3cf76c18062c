/*
 * Drives the stay main screen. initFilterModel fetches the required codes, loads them into the
 * filter model held by the ASFilterManager singleton and resets it, then checks the launch intent
 * for a deep link. A valid link either fires a detail or list navigation event; otherwise the
 * reset filter model is published. requestOtherData separately builds the main list from recent
 * searches, a filter section for the given model and banners. All subscriptions are added to
 * compositeDisposable, so they are disposed along with the base view model's disposables.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate

import java.util.Locale

import javax.inject.Inject

import listitem.ListItem
import allstay.HotelSortOrder
import search.SearchType
import allstay.HotelMainInfoSectionListModel as FilterItem
import allstay.RecentSearchItem
import sharedmodels.BannersListModel as BannerItem
import event.SingleLiveEvent
import filter.ASFilterManager
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel

@HiltViewModel
class ASHotelMainViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val allStayRepository: AllStayRepository
) : BaseViewModel() {

    /**
     * Set only when the launch intent carries no usable deep link; deep-link launches navigate
     * away instead.
     */
    val filterModelLiveData: MutableLiveData<ASFilterModel> = MutableLiveData()
    val mainListLiveData: MutableLiveData<ArrayList<ListItem>> = MutableLiveData()

    val moveHotelListActivityEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Declared as MutableLiveData but built as a SingleLiveEvent, carrying the hotel code from a
     * path-style deep link.
     */
    val moveHotelDetailActivityEvent: MutableLiveData<String> = SingleLiveEvent<String>()
    val changedFilterEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    val startHotelListActivityEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    val internalErrorResponseLiveData: MutableLiveData<ErrorResponseDTO> = MutableLiveData()

    /**
     * Defaults are a CITY search, an empty code, no dates and SCORE order; getDeepLinkDate
     * overwrites them from the URI.
     */
    class DeepLinkParams {

        var searchType: SearchType = SearchType.CITY

        var code: String = ""

        var checkInDate: String? = null

        var checkOutDate: String? = null

        var sortOrder: HotelSortOrder = HotelSortOrder.SCORE
    }

    /**
     * Accepts two URI shapes: no path segments with type, code and optional sortType query
     * parameters, or exactly one path segment taken as a hotel code. Any other action, missing
     * data, unknown type, missing code or two or more segments gives null.
     */
    private fun getDeepLinkDate(context: Context, intent: Intent): DeepLinkParams? {
        val params = DeepLinkParams()

        val action = intent.action
        if (Intent.ACTION_VIEW != action) return null

        val data = intent.data ?: return null

        val pathSegments = data.pathSegments
        if (pathSegments.isEmpty()) {
            val typeString = data.getQueryParameter("type")

            val sortTypeString = data.getQueryParameter("sortType")
            // The sort value is lowercased with the root locale so matching does not depend on the
            // device language; an absent or unmatched value falls back to SCORE below.
            val sortTypeParamString = sortTypeString?.lowercase(Locale.ROOT)

            // Unlike sortType, type is compared as given, and an absent or unmatched type rejects
            // the whole link.
            params.searchType = when (typeString) {
                SearchType.CITY.type -> SearchType.CITY
                SearchType.AIRPORT.type -> SearchType.AIRPORT
                SearchType.SPOT.type -> SearchType.SPOT
                else -> return null
            }

            params.code = data.getQueryParameter("code") ?: return null

            params.sortOrder = when (sortTypeParamString) {
                HotelSortOrder.LOW.type -> HotelSortOrder.LOW
                HotelSortOrder.HIGH.type -> HotelSortOrder.HIGH
                HotelSortOrder.RATE.type -> HotelSortOrder.RATE
                HotelSortOrder.STAR.type -> HotelSortOrder.STAR
                else -> HotelSortOrder.SCORE
            }

            setCheckInOutDate(data, this, params)

            return params
        } else if (pathSegments.size == 1) {
            // A single path segment is a hotel code, unless it is the reserved segment
            if (pathSegments[0] == context.getString(StringResources.excludedDeepLinkPathSegment)) return null

            params.searchType = SearchType.HOTEL

            // With exactly one segment this is the same value as pathSegments[0].
            params.code = data.lastPathSegment ?: return null

            setCheckInOutDate(data, this, params)

            return params
        }
        return null
    }

    /**
     * Dates are optional: with no checkInDate, both dates stay null and the filter keeps its reset
     * dates.
     */
    private fun setCheckInOutDate(uri: Uri, model: ASHotelMainViewModel, params: DeepLinkParams) {
        val checkInDateString = uri.getQueryParameter("checkInDate") ?: return

        // Hyphens become " - " so a dash-separated date reaches the filter model in its "yyyy - MM
        // - dd" form; the fallback below splits on the same separator.
        val convertedCheckInDateString = checkInDateString.replace("-", " - ")
        params.checkInDate = convertedCheckInDateString

        val checkOutDateString = uri.getQueryParameter("checkOutDate")?.replace("-", " - ")
        // Without a check-out date, the day after check-in is used
        params.checkOutDate = checkOutDateString ?: run {
            val stringArray = convertedCheckInDateString.split(" - ")
            when {
                // Only a three-part date is used to derive a check-out; any other shape leaves
                // checkOutDate null, which later makes initFilterModel skip both dates.
                stringArray.size == 3 -> {
                    // Non-numeric parts or an impossible date make toInt or LocalDate.of throw;
                    // the exception is caught and check-out stays null.
                    try {
                        val checkInCalendar = LocalDate.of(
                            stringArray[0].toInt(),
                            stringArray[1].toInt(),
                            stringArray[2].toInt()
                        )
                        // plusDays rolls over month and year ends; month and day are
                        // zero-padded, as the filter model's "yyyy - MM - dd" reads them.
                        val checkOutCalendar = checkInCalendar.plusDays(1L)
                        String.format(Locale.US, "%d - %02d - %02d", checkOutCalendar.year, checkOutCalendar.monthValue, checkOutCalendar.dayOfMonth)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                else -> null
            }
        }
    }

    fun changedFilter() {
        changedFilterEvent.call()
    }

    fun initFilterModel(context: Context, intent: Intent) {
        // Stream errors go to an empty handler and are silent; only an error state from
        // handleState reaches internalErrorResponseLiveData.
        allStayRepository.requestCodes().subscribe(
            { response ->
                handleState(response,
                    { codes ->
                        ASFilterManager.getInstance().getFilterModel().apply {
                            // Codes are set and the filter reset before the deep link is applied,
                            // so link values override the defaults rather than being wiped.
                            setRequiredCodes(codes)
                            resetAllFilter()
                        }
                        getDeepLinkDate(context, intent)?.let { params ->
                            val requiredFilterModel: ASRequiredFilterModel = ASFilterManager.getInstance().getFilterModel()
                            // Both dates are written only when both are present and non-empty, so
                            // a check-in without a usable check-out leaves the filter dates
                            // untouched.
                            params.checkInDate?.takeIf { it.isNotEmpty() }?.let { checkInDate ->
                                params.checkOutDate?.takeIf { it.isNotEmpty() }?.let { checkOutDate ->
                                    requiredFilterModel.checkInDate = checkInDate
                                    requiredFilterModel.checkOutDate = checkOutDate
                                }
                            }
                            // Hotel links open the detail screen by code alone; other search types
                            // write type, code and order into the shared filter model first, so
                            // the list screen can read them.
                            if (params.searchType == SearchType.HOTEL) {
                                moveHotelDetailActivityEvent.value = params.code
                            } else {
                                ASFilterManager.getInstance().getFilterModel().apply {
                                    searchType = params.searchType
                                    code = params.code
                                    order = params.sortOrder
                                }
                                moveHotelListActivityEvent.call()
                            }
                        } ?: run {
                            // Reached only when getDeepLinkDate returns null, i.e. the screen
                            // shows its own main content.
                            filterModelLiveData.value = ASFilterManager.getInstance().getFilterModel()
                        }
                    },
                    { errorResponse ->
                        internalErrorResponseLiveData.value = errorResponse
                    }
                )
            },
            { }
        ).addTo(compositeDisposable)
    }

    fun requestOtherData(context: Context, filterModel: ASFilterModel) {

        // A non-success banner state gives an empty list, so the main list is still posted without
        // a banner row; a stream error posts nothing.
        internalRepository.requestBannerList("banner_allstay_main").subscribe(
            { bannerList ->
                val bannerlist = if (bannerList is NetworkState.Success) bannerList.data.toEntity() else emptyList()

                // Row order is recent searches when any are cached, then the filter section, then
                // banners when any were returned.
                mainListLiveData.value = arrayListOf<ListItem>().apply {
                    // Read from the cache on each call, so a repeated call reflects searches saved
                    // since the last one.
                    val recentSearchList = DataCacheManager.getInstance().getRecentAllStaySearchList(context)
                    if (recentSearchList.isNotEmpty()) {
                        add(RecentSearchItem(recentSearchList))
                    }
                    add(FilterItem(filterModel))
                    if (bannerlist.isNotEmpty()) {
                        add(BannerItem(bannerlist, 4))
                    }
                }
            },
            { }
        ).addTo(compositeDisposable)
    }

    fun startHotelListActivity() {
        // The event has no payload; the observer supplies what the list screen needs.
        startHotelListActivityEvent.call()
    }
}
