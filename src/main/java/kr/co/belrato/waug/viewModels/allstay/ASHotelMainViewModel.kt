/*
 * Drives the main entry screen for hotel search. initFilterModel loads the required codes into the
 * shared filter model from FilterManager and resets it. It then reads any view deep link into a
 * DeepLinkInfo, which sends the user to a hotel detail, to the hotel list with the link's search
 * values, or publishes the filter model when there is no link. requestOtherData builds the main
 * section list: recent searches and an info section first, then popular areas and banners from two
 * merged requests. The list is published once, after both requests finish.
 */
package kr.co.belrato.waug.viewModels.allstay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import filter.ASFilterManager as FilterManager
import errorhandling.RetrofitErrorHandler
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASCodesDataDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainBannerModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainInfoSectionModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainPopularModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainRecentModel
import kr.co.belrato.waug.model.allstay.response.ASPopularAreasResponse
import kr.co.belrato.waug.model.internal.responses.InBannerListResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import search.SearchType as ASLocationType
import kr.co.belrato.waug.retofit.allstay.AllStayAPIController
import allstay.HotelSortOrder as SortOrder
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import event.SingleLiveEvent
import java.time.LocalDate
import java.util.Locale

class ASHotelMainViewModel: BaseViewModel() {
    val filterModelLiveData = MutableLiveData<ASFilterModel>()
    val mainListLiveData = MutableLiveData<ArrayList<ASMainModel>>()
    val moveHotelListActivityEvent = SingleLiveEvent<Any>()
    val moveHotelDetailActivityEvent = SingleLiveEvent<String>()
    val changedFilterEvent = SingleLiveEvent<Any>()
    val startHotelListActivityEvent = SingleLiveEvent<Any>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    /**
     * Returns null unless the intent is ACTION_VIEW with data. A URI with no path segments must
     * carry a type query matching CITY, AIRPORT or SPOT and a code, or null is returned. A URI
     * with exactly one segment other than the main path string is read as a hotel code. Any other
     * path shape gives null.
     */
    private fun getDeepLinkDate(activity: Activity, intent: Intent): DeepLinkInfo? {
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data ?: return null

            if (data.pathSegments.isEmpty()) {
                val deepLinkInfo = DeepLinkInfo()
                val type = data.getQueryParameter("type")
                // sortType is lowercased with Locale.ROOT before matching, but type is matched as
                // given. A missing or unknown sortType falls back to SCORE rather than rejecting
                // the link.
                val sortType = data.getQueryParameter("sortType")?.lowercase(Locale.ROOT)
                val searchType = when(type) {
                    ASLocationType.CITY.type -> ASLocationType.CITY
                    ASLocationType.AIRPORT.type -> ASLocationType.AIRPORT
                    ASLocationType.SPOT.type -> ASLocationType.SPOT
                    else -> return null
                }

                deepLinkInfo.searchType = searchType
                deepLinkInfo.code = data.getQueryParameter("code") ?: return null

                deepLinkInfo.sortType = when(sortType) {
                    SortOrder.LOW.type -> SortOrder.LOW
                    SortOrder.HIGH.type -> SortOrder.HIGH
                    SortOrder.RATE.type -> SortOrder.RATE
                    SortOrder.STAR.type -> SortOrder.STAR
                    else -> SortOrder.SCORE
                }

                setCheckInOutDate(data, this, deepLinkInfo)

                return deepLinkInfo
            } else if (data.pathSegments.size == 1 && data.pathSegments[0] != activity.getString(R.string.path_main)) {
                val deepLinkInfo = DeepLinkInfo()

                deepLinkInfo.searchType = ASLocationType.HOTEL
                // The hotel link's single path segment is used directly as the hotel code.
                deepLinkInfo.code = data.lastPathSegment ?: return null

                setCheckInOutDate(data, this, deepLinkInfo)

                return deepLinkInfo
            }
        }

        return null
    }

    /**
     * Dates are rewritten from "Y-M-D" to "Y - M - D" form. Without a check-in parameter neither
     * date is set, and the check-out parameter is not read.
     */
    private fun setCheckInOutDate(uri: Uri, model: ASHotelMainViewModel, deepLinkInfo: DeepLinkInfo) {
        uri.getQueryParameter("checkInDate")?.replace("-", " - ")?.let { checkInDate ->
            deepLinkInfo.checkInDate = checkInDate

            deepLinkInfo.checkOutDate = uri.getQueryParameter("checkOutDate")?.replace("-", " - ").let { checkOutDate ->
                if (checkOutDate == null) {
                    // A missing check-out is derived as check-in plus one day. The spaced check-in
                    // is split back into three integer parts, so LocalDate.plusDays handles month
                    // and year rollover.
                    val dateArr = checkInDate.split(" - ")

                    if (dateArr.size == 3) {
                        try {
                            val checkIn = LocalDate.of(dateArr[0].toInt(), dateArr[1].toInt(), dateArr[2].toInt())
                            val checkOut = checkIn.plusDays(1)

                            // Formats the year unpadded and the month and day zero-padded to two
                            // digits, so a month of 3 becomes "03".
                            return@let String.format(Locale.US, "%d - %02d - %02d", checkOut.year, checkOut.monthValue, checkOut.dayOfMonth)
                        } catch (e: Exception) {
                            // If the check-in does not parse, or does not split into three parts,
                            // check-out stays null.
                            e.printStackTrace()
                        }
                    }
                }

                return@let checkOutDate
            }
        }
    }

    fun changedFilter() {
        changedFilterEvent.call()
    }

    fun initFilterModel(activity: Activity, intent: Intent) {
        val disposable = AllStayAPIController.instance.requestAllStayCodes().subscribe({ response ->
            val filterModel = FilterManager.instance.filterModel
            response.data?.let {
                // The response data is serialized to JSON and parsed back as ASCodesDataDTO. If
                // data is null the codes are left as they were, but the reset below still runs.
                filterModel.setRequiredCodes(it.toJsonString().toModel(ASCodesDataDTO::class.java))
            }

            // Reset runs before the deep link is applied, so link values overwrite the defaults
            // rather than being cleared.
            filterModel.resetAllFilter()

            getDeepLinkDate(activity, intent)?.let { deepLinkInfo ->
                val requiredFilterModel = FilterManager.instance.filterModel
                val checkInDate = deepLinkInfo.checkInDate
                val checkOutDate = deepLinkInfo.checkOutDate

                // Dates are copied only when both are non-empty, so a link with a bad check-in
                // keeps the filter's reset dates.
                if (!checkInDate.isNullOrEmpty() && !checkOutDate.isNullOrEmpty()) {
                    requiredFilterModel.checkInDate = checkInDate
                    requiredFilterModel.checkOutDate = checkOutDate
                }

                if (deepLinkInfo.searchType == ASLocationType.HOTEL) {
                    // A hotel link only emits the hotel code. The dates set above still remain on
                    // the shared filter model.
                    moveHotelDetailActivityEvent.value = deepLinkInfo.code
                } else {
                    val filterModel = FilterManager.instance.filterModel
                    filterModel.searchType = deepLinkInfo.searchType
                    filterModel.code = deepLinkInfo.code
                    filterModel.order = deepLinkInfo.sortType

                    moveHotelListActivityEvent.call()
                }

            } ?: run {
                // With no usable deep link, the screen receives the filter model to render its
                // default state.
                filterModelLiveData.value = FilterManager.instance.filterModel
            }

        }, { error ->
            val errorDisposable = RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java).subscribe({ model ->
                internalErrorResponseLiveData.value = model
            }, {})
            addDisposable(errorDisposable)
        })
        addDisposable(disposable)
    }

    fun requestOtherData(activity: Activity, filterModel: ASFilterModel) {
        val mainList = ArrayList<ASMainModel>()
        // Sections are ordered recent searches (only if any exist), then the info section, then
        // popular areas and banners in whichever order their responses arrive.
        DataCacheManager.instance.getRecentAllStaySearchList(activity).let {
            if (it.isNotEmpty()) mainList.add(ASMainRecentModel(it))
        }

        mainList.add(ASMainInfoSectionModel(filterModel))

        // mergeArrayDelayError lets both requests run to the end before an error is passed on.
        // onErrorReturn then turns that error into a placeholder and completion, so whatever
        // sections arrived are still published.
        val disposable = Flowable.mergeArrayDelayError(AllStayAPIController.instance.requestPopularAreas(), InternalAPIController.instance.requestAllStayMainBanner())
            // emit a placeholder so the list is still published on error
            .onErrorReturn { Any() }
            .subscribe({ data ->
                if (data is ASPopularAreasResponse) {
                    // Popular areas are added only when the list is non-empty, and banners only
                    // when data is present with items.
                    if (data.data.isNotEmpty()) {
                        mainList.add(ASMainPopularModel(data.data))
                    }
                } else if (data is InBannerListResponse) {
                    data.data?.let { inBannerListData ->
                        if (inBannerListData.bannerItems.isNotEmpty()) {
                            mainList.add(ASMainBannerModel(inBannerListData.bannerItems))
                        }
                    }
                }

            }, { error ->
                error.printStackTrace()
            }, {
                // The list is published once, on completion, which also follows an error because
                // of onErrorReturn.
                mainListLiveData.value = mainList
            })
        addDisposable(disposable)
    }

    fun startHotelListActivity() {
        startHotelListActivityEvent.call()
    }

    /**
     * Holds the parsed deep link values. Both parsing paths overwrite searchType and code, and the
     * sort stays SCORE for hotel links.
     */
    class DeepLinkInfo {
        var searchType = ASLocationType.CITY
        var code = ""
        var checkInDate: String? = null
        var checkOutDate: String? = null
        var sortType: SortOrder = SortOrder.SCORE
    }
}
