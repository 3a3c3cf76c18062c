/*
 * Singleton client for the AllStay hotel service: each public request method passes its arguments
 * to the matching call on getService(), adds the base class's language (and, for most calls,
 * currency), and wraps the result with applySchedulers before returning it. Methods that take an
 * ASFilterModel unpack it into the lower-level overloads. The two suggestion requests also change
 * each response inside map: before the caller receives it, they tag every item with its SearchType
 * and then call init() on the data.
 */
package kr.co.belrato.waug.retofit.allstay

import allstay.HotelSortOrder as SortOrder
import search.SearchType
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.response.ASCodesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelDetailResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelPricesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.allstay.response.ASPopularAreasResponse
import kr.co.belrato.waug.model.allstay.response.ASSuggestCountryResponse
import kr.co.belrato.waug.model.allstay.response.ASSuggestResponse
import kr.co.belrato.waug.model.allstay.response.ASSummaryResponse
import kr.co.belrato.waug.model.allstay.suggest.ASSuggestModel
import kr.co.belrato.waug.retofit.bases.BaseAllStayAPIController
import kr.co.belrato.waug.util.applySchedulers

class AllStayAPIController: BaseAllStayAPIController() {
    companion object  {
        /**
         * The instance is created once, by SingletonHolder, on the first access to this property,
         * so every caller shares one controller.
         */
        val instance: AllStayAPIController by lazy { SingletonHolder.getInstance() }
    }
    private object SingletonHolder {
        private val instance = AllStayAPIController()
        fun getInstance() = instance
    }

    // Tags every suggestion item of a group with the group's search type
    private fun AllStayAPIController.setType(items: ArrayList<ASSuggestModel.ASSuggestItemModel>, type: SearchType) {
        // Changes the items in place; an empty list is left as it is.
        items.forEach { it.type = type }
    }

    /**
     * Every space is removed from the check-in and check-out strings before they are sent, and the
     * room setup comes from hotelRoomInfo.getRoomInfo().
     */
    fun requestHotelPrice(filterModel: ASFilterModel, hotelIds: List<Long>, showLowestPriceOnly: Boolean) = applySchedulers(
        getService().requestHotelPrice(
            filterModel.checkInDate.replace(" ", ""), filterModel.checkOutDate.replace(" ", ""), hotelIds,
            filterModel.hotelRoomInfo.getRoomInfo(), showLowestPriceOnly, language, currency))

    /**
     * Sends only the search type, code and selected filter ids from the model; dates, rooms and
     * order are not sent.
     */
    fun requestHotelSummary(filterModel: ASFilterModel) = requestHotelSummary(filterModel.searchType, filterModel.code, filterModel.selectedFilterIds)

    /**
     * When size is omitted, 100 hotels are asked for per page; page and size are passed through to
     * the public overload below unchanged.
     */
    fun requestHotels(filterModel: ASFilterModel, page: Int, size: Int=100) = requestHotels(filterModel.searchType, filterModel.code, filterModel.order, filterModel.selectedFilterIds, page, size)

    /**
     * Tagging runs inside map, so subscribers only ever see suggestion lists whose items already
     * carry CITY, SPOT, COUNTRY, AIRPORT or HOTEL.
     */
    fun requestSuggest(keyword: String) = applySchedulers(getService().requestSuggest(keyword, language, currency).map {
        it.data?.apply {
            setType(cities, SearchType.CITY)
            setType(spots, SearchType.SPOT)
            setType(countries, SearchType.COUNTRY)
            setType(airports, SearchType.AIRPORT)
            setType(hotels, SearchType.HOTEL)
        }
        // init() runs after the types are set; when data is null, both the tagging and init() are
        // skipped and the response passes through unchanged.
        it.data?.init()
        it
    })

    /**
     * Handles the response the same way as requestSuggest, but looks up by a code and sends no
     * currency.
     */
    fun requestSuggestCountries(code: String) = applySchedulers(getService().requestSuggestCountries(code, language).map {
        it.data?.apply {
            setType(cities, SearchType.CITY)
            setType(spots, SearchType.SPOT)
            setType(countries, SearchType.COUNTRY)
            setType(airports, SearchType.AIRPORT)
            setType(hotels, SearchType.HOTEL)
        }
        it.data?.init()
        it
    })

    /**
     * Private, so it is reached only through the ASFilterModel overload above.
     */
    private fun requestHotelSummary(type: SearchType, code: String, filterIds: ArrayList<Int>) = applySchedulers(getService().requestHotelSummary(type, code, filterIds, language, currency))

    fun requestHotels(type: SearchType, code: String, order: SortOrder, filterIds: ArrayList<Int>, page: Int, size: Int) = applySchedulers(getService().requestHotels(type, code, order, filterIds, page, size, language, currency))

    fun requestAllStayCodes() = applySchedulers(getService().requestAllStayCodes(language))

    fun requestHotelClickLog(url: String) = applySchedulers(getService().requestHotelClickLog(url, language, currency))

    fun requestHotelDetail(code: String) = applySchedulers(getService().requestHotelDetail(code, language, currency))

    fun requestNearHotels(lat: Double, lng: Double) = applySchedulers(getService().requestNearHotels(lat, lng, language, currency))

    fun requestPopularAreas() = applySchedulers(getService().requestPopularAreas(language))
}
