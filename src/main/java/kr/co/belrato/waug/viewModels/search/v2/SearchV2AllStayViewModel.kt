/*
 * Prepares the accommodation search screen. initFilterModel loads the required codes into the
 * shared ASFilterManager model and resets its filters. It then either applies a parsed VIEW deep
 * link and fires a navigation event, or publishes the model for the screen to show. Deep-link
 * parsing runs through getDeepLinkDate, which fills a DeepLinkSearchParams and hands the date
 * query parameters to setCheckInOutDate. requestOtherData builds the screen's list from recent
 * searches and popular areas, and every subscription is added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.search.v2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import filter.ASFilterManager
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import listitem.ListItem
import allstay.HotelSortOrder
import search.SearchType
import event.SingleLiveEvent
import allstay.HotelMainCircleAreasListModel
import allstay.RecentSearchItem

@HiltViewModel
class SearchV2AllStayViewModel @Inject constructor(
  private val allStayRepository: AllStayRepository
) : BaseViewModel2() {
  
  val filterModelLiveData = MutableLiveData<ASFilterModel>()
  val mainListLiveData = MutableLiveData<ArrayList<ListItem>>()
  val moveHotelListActivityEvent = SingleLiveEvent()
  /**
   * Carries the hotel code taken from a detail-style deep link.
   */
  val moveHotelDetailActivityEvent = MutableLiveData<String>()
  val changedFilterEvent = SingleLiveEvent()
  val startHotelListActivityEvent = SingleLiveEvent()
  val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
  
  /**
   * Holds what getDeepLinkDate parsed; the dates stay null unless a checkInDate query parameter is
   * present, and order falls back to SCORE.
   */
  class DeepLinkSearchParams {
    var checkInDate: String? = null
    var checkOutDate: String? = null
    var searchType: SearchType = SearchType.CITY
    var code: String = ""
    var order: HotelSortOrder = HotelSortOrder.SCORE
  }
  
  /**
   * Accepts only VIEW intents that carry data. A URI with no path segments is a list search that
   * needs a known type (CITY, AIRPORT or SPOT) and a code, otherwise null is returned. A URI with
   * exactly one segment that differs from the hotelPathSegment string is a detail link whose code
   * is that segment. Any other shape gives null.
   */
  private fun getDeepLinkDate(context: Context, intent: Intent): DeepLinkSearchParams? {
    if (Intent.ACTION_VIEW == intent.action) {
      val url = intent.data ?: return null
      
      if (url.pathSegments.isEmpty()) {
        // 리스트 검색 형태
        val deepLinkSearchParams = DeepLinkSearchParams()
        
        val type = url.getQueryParameter("type")
        // Lowercased before matching; a missing or unknown value falls through to SCORE below.
        val sortType = url.getQueryParameter("sortType")?.lowercase(Locale.getDefault())
        when (type) {
          SearchType.CITY.type -> deepLinkSearchParams.searchType = SearchType.CITY
          SearchType.AIRPORT.type -> deepLinkSearchParams.searchType = SearchType.AIRPORT
          SearchType.SPOT.type -> deepLinkSearchParams.searchType = SearchType.SPOT
          else -> return null
        }
        
        // Stores the code as a side effect of apply; a missing code rejects the whole link.
        if (url.getQueryParameter("code")?.apply { deepLinkSearchParams.code = this } == null) return null
        
        deepLinkSearchParams.order = when (sortType) {
          HotelSortOrder.LOW.type -> HotelSortOrder.LOW
          HotelSortOrder.HIGH.type -> HotelSortOrder.HIGH
          HotelSortOrder.RATE.type -> HotelSortOrder.RATE
          HotelSortOrder.STAR.type -> HotelSortOrder.STAR
          HotelSortOrder.SCORE.type -> HotelSortOrder.SCORE
          else -> HotelSortOrder.SCORE
        }
        
        setCheckInOutDate(url, this, deepLinkSearchParams)
        
        return deepLinkSearchParams
      } else if (url.pathSegments.size == 1 && url.pathSegments[0] != context.getString(StringResources.hotelPathSegment)) {
        // 상세 보기 형태
        val deepLinkSearchParams = DeepLinkSearchParams()
        deepLinkSearchParams.searchType = SearchType.HOTEL
        deepLinkSearchParams.code = url.lastPathSegment ?: return null
        setCheckInOutDate(url, this, deepLinkSearchParams)
        return deepLinkSearchParams
      }
    }
    return null
  }
  
  /**
   * Rewrites each dash as a spaced dash, so y-m-d becomes y - m - d, the form later written into
   * the filter model. Without a checkInDate, neither date is set.
   */
  private fun setCheckInOutDate(url: Uri, weakThis: SearchV2AllStayViewModel, params: DeepLinkSearchParams){
    url.getQueryParameter("checkInDate")?.replace("-", " - ")?.let { checkInDate ->
      params.checkInDate = checkInDate
      // Without a check-out date, the day after check-in is used
      val checkOutDate = url.getQueryParameter("checkOutDate")?.replace("-", " - ") ?: run {
        // Only a three-part value is parsed. For example, month 12 day 31 rolls over to month 01
        // day 01 of the next year through plusDays, with the format adding the zero padding.
        val checkInDateList = checkInDate.split(" - ")
        if (checkInDateList.size == 3) {
          try {
            checkInDateList[0].toInt().let { year ->
              checkInDateList[1].toInt().let { month ->
                checkInDateList[2].toInt().let { day ->
                  LocalDate.of(year, month, day).plusDays(1).let { tomorrow ->
                    String.format(Locale.US, "%d - %02d - %02d", tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
                  }
                }
              }
            }
          } catch (e: Exception) {
            // Non-numeric parts or an impossible day such as month 2 day 30 throw, leaving
            // checkOutDate null.
            e.printStackTrace()
            null
          }
        } else {
          null
        }
      }
      params.checkOutDate = checkOutDate
    }
  }
  
  fun changedFilter() {
    changedFilterEvent.call()
  }
  
  fun initFilterModel(context: Context, intent: Intent) {
    allStayRepository
      .requestCodes()
      .subscribe({
        it.handleState({ codesDto ->
          ASFilterManager.getInstance().let { filterManager ->
            filterManager.model().let { filterModel ->
              filterModel.setRequiredCodes(codesDto)
              // The reset runs before the deep-link values are applied, so those values are not
              // cleared afterwards.
              filterModel.resetAllFilter()
            }
            getDeepLinkDate(context, intent)?.let { params ->
              filterManager.model().let { filterModel ->
                if (!params.checkInDate.isNullOrEmpty() && !params.checkOutDate.isNullOrEmpty()) {
                  filterModel.checkInDate = params.checkInDate!!
                  filterModel.checkOutDate = params.checkOutDate!!
                }
                if (params.searchType == SearchType.HOTEL) {
                  moveHotelDetailActivityEvent.value = params.code
                } else {
                  // Only list links change the search type, code and order; a detail link passes
                  // its code through the event instead.
                  filterManager.model().let {
                    it.searchType = params.searchType
                    it.code = params.code
                    it.order = params.order
                  }
                  moveHotelListActivityEvent.call()
                }
              }
            } ?: run {
              // Reached only when no deep link was parsed; the screen then shows the freshly reset
              // model.
              filterModelLiveData.value = filterManager.model()
            }
          }
        }, {
          // An error state inside a successful response; errors from the stream itself are dropped
          // below.
          internalErrorResponseLiveData.value = it
        })
      }, {
        // errors are ignored
      })
      .addTo(compositeDisposable)
  }
  
  /**
   * Builds the list in a fixed order: recent searches first, then popular areas, each added only
   * when non-empty. The list is published even when both are missing.
   */
  fun requestOtherData(context: Context) {
    allStayRepository.requestPopularAreas()
      .subscribe({ popularAreaRes ->
        var popularAreasList = popularAreaRes.getValue(listOf())
        
        ArrayList<ListItem>().let { list ->
        
          DataCacheManager.getInstance().getRecentAllStaySearchList(context).let { recentSearches ->
            if(recentSearches.isNotEmpty()) list.add(RecentSearchItem(recentSearches))
          }
          
          if (!popularAreasList.isNullOrEmpty()) {
            list.add(HotelMainCircleAreasListModel(popularAreasList))
          }
        
          mainListLiveData.value = list
        }
        
      }, {
        // errors are ignored
      })
      .addTo(compositeDisposable)
  }
  
  fun startHotelListActivity() {
    startHotelListActivityEvent.call()
  }
}
