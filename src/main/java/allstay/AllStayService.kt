/*
 * Declares the same AllStay paths as AllStayApiService, but each call returns a Single that emits
 * one parsed body or fails. Each body comes as a ResponseDTO around that call's own data type.
 * requestByUrl is the exception: its body is typed Any, so reading it is left to the caller. Enums
 * in the query are written through their toString(), which for HotelSortOrder is its type string.
 */
package allstay

import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASCodesDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelsDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.core.data.model.response.ota.allStay.summary.ASSummaryDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import search.SearchType

/**
 * The AllStay hotel search API (codes, suggestions, summaries, hotel pages, prices and details).
 * Every call takes the app's locale; most also take the currency the prices are given in. List
 * parameters are sent as repeated query values.
 */
interface AllStayService {

    /**
     * Codes take only the locale; the answer's data is an ASCodesDataDTO inside the ResponseDTO.
     */
    @GET("v1/allstay/codes")
    fun requestCodes(
        @Query("locale") locale: String
    ): Single<ResponseDTO<ASCodesDataDTO>>

    /** A page the API itself links to (for example the next page of a list). */
    @GET
    fun requestByUrl(
        @Url url: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<Any>

    /**
     * The hotel code fills the path segment; the detail arrives as an ASHotelDetailDTO.
     */
    @GET("v1/allstay/hotels/{code}")
    fun requestHotelDetail(
        @Path("code") code: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ASHotelDetailDTO>>

    /** Prices per hotel id for the stay dates and the rooms (one "adults,children" entry each). */
    @GET("v1/allstay/prices")
    fun requestPrices(
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("hotelIds") hotelIds: List<Long>,
        @Query("rooms") rooms: List<String>,
        @Query("showLowestPriceOnly") showLowestPriceOnly: Boolean,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<HashMap<Long, ArrayList<ASPriceDTO>>>>

    /**
     * Each filter id becomes its own filterIds value; type is written through its toString().
     */
    @GET("v1/allstay/summary")
    fun requestSummary(
        @Query("type") type: SearchType,
        @Query("code") code: String,
        @Query("filterIds") filterIds: List<Int>,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ASSummaryDTO>>

    /**
     * order sends HotelSortOrder.type; page and size are passed as given, and each page arrives as
     * an ASHotelsDataDTO.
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
    ): Single<ResponseDTO<ASHotelsDataDTO>>

    /**
     * Answers in the same ASHotelsDataDTO as requestHotels, so both lists can be read the same
     * way.
     */
    @GET("v1/allstay/hotels/nearby")
    fun requestNearbyHotels(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ASHotelsDataDTO>>

    /**
     * The data is a plain list of areas; this call takes no currency.
     */
    @GET("v1/allstay/popular-areas")
    fun requestPopularAreas(
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<ASPopularAreaDTO>>>

    /**
     * The keyword is URL-encoded by Retrofit, so the raw input can be passed straight in.
     */
    @GET("v1/allstay/suggest")
    fun requestSuggest(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ASSuggestDTO>>

    /**
     * Returns the same ASSuggestDTO as requestSuggest, where AllStayApiService gives this call its
     * own country response model.
     */
    @GET("v1/allstay/suggest/countries/{code}")
    fun requestSuggestCountries(
        @Path("code") code: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<ASSuggestDTO>>
}
