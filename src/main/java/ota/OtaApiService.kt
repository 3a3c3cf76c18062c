package ota

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.waus.response.WAreasResponse
import kr.co.belrato.waug.model.waus.response.WBookingResponse
import kr.co.belrato.waug.model.waus.response.WBookingsResponse
import kr.co.belrato.waug.model.waus.response.WSearchContentsResponse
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
}
