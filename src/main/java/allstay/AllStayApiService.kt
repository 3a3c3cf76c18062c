/*
 * Declares Retrofit GET calls, each returning an RxJava Flowable that emits the one parsed
 * response model for its request and then completes. Failed requests end the Flowable with an
 * error. Non-string query values are written through their toString(); for HotelSortOrder that is
 * its type string. The click log is the one call without a fixed path: it goes to whatever full
 * URL it is given.
 */
package allstay

import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.allstay.response.ASCodesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelDetailResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelPricesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.allstay.response.ASPopularAreasResponse
import kr.co.belrato.waug.model.allstay.response.ASSuggestCountryResponse
import kr.co.belrato.waug.model.allstay.response.ASSuggestResponse
import kr.co.belrato.waug.model.allstay.response.ASSummaryResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import search.SearchType

/**
 * The older AllStay hotel search API as the older controller (AllStayAPIController) calls it: the
 * same calls as [AllStayService], answered in the older response models.
 */
interface AllStayApiService {

    /**
     * Each hotel id and each room string is sent as its own hotelIds or rooms key, repeated once
     * per element.
     */
    @GET("v1/allstay/prices")
    fun requestHotelPrice(
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("hotelIds") hotelIds: List<Long>,
        @Query("rooms") rooms: List<String>,
        @Query("showLowestPriceOnly") showLowestPriceOnly: Boolean,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASHotelPricesResponse>

    /**
     * Retrofit URL-encodes the keyword, so it is passed as the user typed it.
     */
    @GET("v1/allstay/suggest")
    fun requestSuggest(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASSuggestResponse>

    /**
     * code fills the path segment in place of {code}, while locale still goes on as a query value.
     */
    @GET("v1/allstay/suggest/countries/{code}")
    fun requestSuggestCountries(
        @Path("code") code: String,
        @Query("locale") locale: String
    ): Flowable<ASSuggestCountryResponse>

    /**
     * type is written through its own toString(); filterIds repeats its key once per id.
     */
    @GET("v1/allstay/summary")
    fun requestHotelSummary(
        @Query("type") type: SearchType,
        @Query("code") code: String,
        @Query("filterIds") filterIds: List<Int>,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASSummaryResponse>

    /**
     * order goes out as HotelSortOrder.type through its overridden toString(); page and size are
     * passed unchanged.
     */
    @GET("v1/allstay/hotels")
    fun requestHotels(
        @Query("type") type: SearchType,
        @Query("code") code: String,
        @Query("order") order: HotelSortOrder,
        @Query("filterIds") filterIds: List<Int>,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASHotelsResponse>

    /**
     * Only the locale is sent here; no currency is attached to this request.
     */
    @GET("v1/allstay/codes")
    fun requestAllStayCodes(
        @Query("locale") locale: String
    ): Flowable<ASCodesResponse>

    /** A booking site's link the API hands out; calling it logs the click. */
    @GET
    fun requestHotelClickLog(
        @Url url: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<Any>

    /**
     * The hotel code becomes part of the path, with locale and currency added as query values.
     */
    @GET("v1/allstay/hotels/{code}")
    fun requestHotelDetail(
        @Path("code") code: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASHotelDetailResponse>

    /**
     * lat and lng are written as their Double text form.
     */
    @GET("v1/allstay/hotels/nearby")
    fun requestNearHotels(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Flowable<ASHotelsResponse>

    /**
     * Popular areas depend only on the locale, so this call sends no currency.
     */
    @GET("v1/allstay/popular-areas")
    fun requestPopularAreas(
        @Query("locale") locale: String
    ): Flowable<ASPopularAreasResponse>
}
