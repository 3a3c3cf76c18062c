package ota

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import kr.co.belrato.waug.model.waus.response.WAccommodationCalendarPriceResponse
import kr.co.belrato.waug.model.waus.response.WAreasResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationDetailResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationPricesResponse
import kr.co.belrato.waug.model.waus.response.WRefundPoliciesResponse
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.response.WServiceDetailResponse
import kr.co.belrato.waug.model.waus.response.WCommonCodesResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.model.waus.response.WBookingResponse
import kr.co.belrato.waug.model.waus.response.WBookingsResponse
import kr.co.belrato.waug.model.waus.response.WSearchContentsResponse
import kr.co.belrato.waug.model.waus.response.RenbevanBookingsResponse
import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The older accommodation (Waus) API as the older controller (OTAAPIController) calls it: the
 * same calls as the accommodation part of api.WaugService, answered in the older Waus models.
 */
interface OtaApiService {

    /** The areas of the accommodation service [code], parents with their children. */
    @GET("v1/accommodations/codes/{code}")
    fun requestAreas(
        @Path("code") code: String
    ): Flowable<WAreasResponse>

    /** The areas offered first on the search screen: the service's areas, as the API orders them. */
    @GET("v1/accommodations/codes/{code}")
    fun requestPopularAreas(
        @Path("code") code: String
    ): Flowable<WAreasResponse>

    /** Areas and accommodations of service [code] whose names match [keyword], the first [size]. */
    @GET("v1/accommodations/codes/{code}/search")
    fun requestSearchContents(
        @Path("code") code: String,
        @Query("keyword") keyword: String,
        @Query("size") size: Int
    ): Flowable<WSearchContentsResponse>

    /** The member's bookings under [bookingNumber]. */
    @GET("v1/accommodations/bookings/{bookingNumber}")
    fun getBookings(
        @Path("bookingNumber") bookingNumber: String
    ): Flowable<WBookingsResponse>

    /** Refunds booking [seq] of [bookingNumber] for the reason in [body]; the answer is the updated booking. */
    @POST("v1/accommodations/reservations/{bookingNumber}/bookings/{seq}/refund")
    fun requestRefund(
        @Path("bookingNumber") bookingNumber: String,
        @Path("seq") seq: Long,
        @Body body: JsonObject
    ): Flowable<WBookingResponse>

    /** The room prices of each day of one month ([month] 1 to 12), keyed by date; [roomInfo] is "adults,age,age,…". */
    @GET("v1/accommodations/{accommodationId}/calendar-prices")
    fun getAccommodationCalendarPrice(
        @Path("accommodationId") accommodationId: Long,
        @Query("year") year: String,
        @Query("month") month: String,
        @Query("roomInfo") roomInfo: String
    ): Observable<WAccommodationCalendarPriceResponse>

    /** The accommodation services (code and name of each). */
    @GET("v1/accommodations/bookings")
    fun requestCommonCodes(): Flowable<WCommonCodesResponse>

    /** The detail of the accommodation service [code]: its classifications. */
    @GET("v1/accommodations/codes/{code}/detail")
    fun requestServiceDetail(
        @Path("code") code: String
    ): Flowable<WServiceDetailResponse>

    /** The accommodations with the given [ids]. */
    @GET("v1/accommodations/by/ids")
    fun requestAccommodations(
        @Query("ids") ids: List<Long>
    ): Flowable<WAccommodationsResponse>

    /** One page ([page] from 0, [size] each) of the accommodations in the areas [areaIds]; count is the total. */
    @GET("v1/accommodations/areas")
    fun requestAccommodationsByAreas(
        @Query("areaIds") areaIds: List<Long>,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Flowable<WAccommodationsResponse>

    @GET("v1/accommodations/{accommodationId}")
    fun requestAccommodationDetail(
        @Path("accommodationId") accommodationId: Long
    ): Flowable<WAccommodationDetailResponse>

    /** Room prices keyed by accommodation id; [roomInfo] is "adults,age,age,…". */
    @GET("v1/accommodations/prices")
    fun requestPrices(
        @Query("accommodationIds") accommodationIds: List<Long>,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String,
        @Query("onlyUniqueRoom") onlyUniqueRoom: Boolean
    ): Flowable<WAccommodationPricesResponse>

    @GET("v1/accommodations/nearby")
    fun requestNearAccommodations(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Flowable<WAccommodationsResponse>

    /** Books a room's rate for the stay and guests in [body]; the answer is the booking number. */
    @POST("v1/accommodations/bookings")
    fun requestCreateBooking(
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Body body: JsonObject
    ): Flowable<BaseResponseModel<String>>

    /** The refund windows of one agent's rate of a room for the stay and guests. */
    @GET("v1/accommodations/{accommodationId}/rooms/{roomId}/refund-policies")
    fun requestRefundPolicies(
        @Path("accommodationId") accommodationId: Long,
        @Path("roomId") roomId: Long,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String,
        @Query("agentId") agentId: Int,
        @Query("agentPriceId") agentPriceId: String
    ): Flowable<WRefundPoliciesResponse>

    /** The member's train bookings under [bookingNumber] (the bookings API's path). */
    @GET("v1/bookings/{bookingNumber}")
    fun requestRenbevanBookings(
        @Path("bookingNumber") bookingNumber: String
    ): Flowable<RenbevanBookingsResponse>

    /** Refunds train booking [bookingId] of [bookingNumber] for the reason in [body]; the answer is the refunded booking. */
    @POST("v1/bookings/{bookingNumber}/{bookingId}/requestRefund")
    fun requestRenbevanRefund(
        @Path("bookingNumber") bookingNumber: String,
        @Path("bookingId") bookingId: Long,
        @Body body: JsonObject
    ): Flowable<BaseResponseModel<SolriRoModel>>
}
