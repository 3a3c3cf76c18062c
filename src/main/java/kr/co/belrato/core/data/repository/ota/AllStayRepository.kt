/*
 * Wraps an injected AllStay service so that callers get Singles which already carry the device's
 * default locale and, for most calls, the currency saved in preferences. Each request method reads
 * those values fresh on every call and passes them to the service along with its own arguments.
 * Every result except requestByUrl's then goes through toNetworkState and applySchedulers.
 * Suggestion responses are changed before that wrapping: each result list gets its SearchType set
 * and the data's init is run. No state is shared except the two injected dependencies.
 */
package kr.co.belrato.core.data.repository.ota

import io.reactivex.rxjava3.core.Single
import java.util.Locale
import javax.inject.Inject
import preference.WaugPreference as AppPreference
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASCodesDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelsDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.core.data.model.response.ota.allStay.summary.ASSummaryDTO
import allstay.AllStayService
import allstay.HotelSortOrder
import search.SearchType

class AllStayRepository @Inject constructor(
    private val waugPreference: AppPreference,
    private val service: AllStayService
) {

    fun requestCodes(): Single<NetworkState<ASCodesDataDTO>> {
        // Locale.toString gives forms such as "en_US", or only "en" when no country is set;
        // reading it on each call means a changed system locale applies to the next request.
        val language = Locale.getDefault().toString()
        return service.requestCodes(language)
            .toNetworkState()
            .applySchedulers()
    }

    /**
     * The result is returned raw as Single<Any> with no NetworkState wrapping, so callers must
     * cast the value and handle errors themselves.
     */
    fun requestByUrl(url: String): Single<Any> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestByUrl(url, language, currencyCode).applySchedulers()
    }

    fun requestHotelDetail(code: String): Single<NetworkState<ASHotelDetailDTO>> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestHotelDetail(code, language, currencyCode)
            .toNetworkState()
            .applySchedulers()
    }

    fun requestPrices(
        checkInDate: String,
        checkOutDate: String,
        hotelIds: List<Long>,
        room: ArrayList<String>,
        showLowestPriceOnly: Boolean
    ): Single<NetworkState<HashMap<Long, ArrayList<ASPriceDTO>>>> {
        // replace removes every space, including inner ones, not only leading and trailing ones,
        // so "12 - 31" becomes "12-31" before it is sent.
        val checkIn = checkInDate.replace(" ", "")
        val checkOut = checkOutDate.replace(" ", "")
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        // The arguments are passed by position, so this order must stay the same as the service
        // method's parameter order.
        return service.requestPrices(
            checkIn,
            checkOut,
            hotelIds,
            room,
            showLowestPriceOnly,
            language,
            currencyCode
        ).toNetworkState().applySchedulers()
    }

    fun requestSummary(
        type: SearchType,
        code: String,
        filterIds: ArrayList<Int>
    ): Single<NetworkState<ASSummaryDTO>> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestSummary(type, code, filterIds, language, currencyCode)
            .toNetworkState().applySchedulers()
    }

    fun requestHotels(
        type: SearchType,
        code: String,
        order: HotelSortOrder,
        filterIds: ArrayList<Int>,
        page: Int,
        size: Int
    ): Single<NetworkState<ASHotelsDataDTO>> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestHotels(
            type,
            code,
            order,
            filterIds,
            page,
            size,
            language,
            currencyCode
        ).toNetworkState().applySchedulers()
    }

    fun requestNearbyHotels(lat: Double, lng: Double): Single<NetworkState<ASHotelsDataDTO>> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestNearbyHotels(lat, lng, language, currencyCode)
            .toNetworkState()
            .applySchedulers()
    }

    /**
     * Unlike most calls here, no currency is read or sent, and toNetworkState receives an empty
     * list as its argument.
     */
    fun requestPopularAreas(): Single<NetworkState<List<ASPopularAreaDTO>>> {
        val language = Locale.getDefault().toString()
        return service.requestPopularAreas(language)
            .toNetworkState(emptyList())
            .applySchedulers()
    }

    fun requestSuggest(keyword: String): Single<NetworkState<ASSuggestDTO>> {
        val language = Locale.getDefault().toString()
        val currencyCode = waugPreference.currentCurrency
        return service.requestSuggest(keyword, language, currencyCode)
            .map {
                it.data?.let { data ->
                    setType(data.cities, SearchType.CITY)
                    setType(data.spots, SearchType.SPOT)
                    setType(data.countries, SearchType.COUNTRY)
                    setType(data.airports, SearchType.AIRPORT)
                    setType(data.hotels, SearchType.HOTEL)
                }
                // init runs only after all five lists have their types set, so anything it does
                // sees the types already in place.
                it.data?.init()
                it
            }
            .toNetworkState()
            .applySchedulers()
    }

    fun requestSuggestCountries(code: String): Single<NetworkState<ASSuggestDTO>> {
        val language = Locale.getDefault().toString()
        // This uses the same processing as requestSuggest, but it sends only the code and
        // language, with no currency.
        return service.requestSuggestCountries(code, language)
            .map {
                it.data?.let { data ->
                    setType(data.cities, SearchType.CITY)
                    setType(data.spots, SearchType.SPOT)
                    setType(data.countries, SearchType.COUNTRY)
                    setType(data.airports, SearchType.AIRPORT)
                    setType(data.hotels, SearchType.HOTEL)
                }
                it.data?.init()
                it
            }
            .toNetworkState()
            .applySchedulers()
    }

    /**
     * Items are changed in place, and any type they already had is overwritten; an empty list does
     * nothing.
     */
    private fun setType(list: List<ASSuggestItemDTO>, type: SearchType) {
        list.forEach {
            it.type = type
        }
    }
}
