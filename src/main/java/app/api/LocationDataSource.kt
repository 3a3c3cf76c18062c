package app.api

import app.remote.Accommodation
import app.remote.AccommodationDetail
import app.remote.AccommodationDetailData
import app.remote.AccommodationSchedule
import app.remote.Booking
import app.remote.DataResponse
import app.remote.BookingOtaResponse
import app.remote.GetAccommodationPriceResponse
import app.remote.GetAccommodationPricesResponse
import app.remote.GetAccommodationRoomTypeResponse
import app.remote.GetAccommodationsResponse
import app.remote.GetBookingsResponse
import app.remote.GetReservationsResponse
import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.http.Body
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationSearchContentsDTO
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Suspending HTTP endpoints for accommodations (Waus): details, availability and prices,
 * bookings and their cancellation. A failed call throws (HttpException for an error answer).
 */
interface LocationDataSource {
    @GET("/v1/accommodations/{accommodationId}")
    suspend fun getAccommodation(
        @Path("accommodationId") accommodationId: Long
    ): DataResponse<AccommodationDetailData>

    /**
     * The room rates of each accommodation in accommodationIds for the stay, keyed by
     * accommodation id (schedule reads them). Dates are ISO local dates (yyyy-MM-dd); roomInfo is
     * the adult count followed by the children's ages ("2,5,8").
     */
    @GET("/v1/accommodations/prices")
    suspend fun getRoomPrices(
        @Query("accommodationIds") accommodationIds: List<Long>,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String,
        @Query("onlyUniqueRoom") onlyUniqueRoom: Boolean
    ): ResponseDTO<Map<String, List<AccommodationSchedule>>>

    /** The accommodations of the areas (getAccommodationByArea reads them). */
    @GET("/v1/accommodations/areas")
    suspend fun getAccommodationsOfAreas(
        @Query("areaIds") areaIds: List<Long>
    ): ResponseDTO<List<Accommodation>>

    /**
     * The prices of the index-th page of the accommodations in accommodationIds.
     */
    @GET("/v1/accommodations/prices")
    suspend fun claimRoomsAndTime(
        @Query("accommodationIds") accommodationIds: List<Long>,
        @Query("index") index: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
        @Query("adult") adult: Int,
        @Query("children") children: List<Int>
    ): DataResponse<GetAccommodationPricesResponse>

    /** The areas of service code (getAccommodationByCode reads them). */
    @GET("/v1/accommodations/codes/{code}")
    suspend fun getAreasByCode(
        @Path("code") code: String
    ): AccommodationDetail

    @GET("/v1/accommodations/bookings/{bookingNumber}")
    suspend fun getBooking(
        @Path("bookingNumber") bookingNumber: String
    ): DataResponse<Booking>

    /**
     * One zero-based page of the member's reservations of one service, filtered and sorted.
     */
    @GET("/v1/reservations")
    suspend fun getReservations(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("service") service: String,
        @Query("status") status: String,
        @Query("sort") sort: String,
        @Query("direction") direction: String
    ): ResponseDTO<List<FenvoRioDTO>>

    /** The accommodation services, each code with its name (getBookings reads them). */
    @GET("/v1/accommodations/bookings")
    suspend fun getServices(): GetBookingsResponse

    @POST("/v1/accommodations/bookings")
    suspend fun createBooking(
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Body parameter: AccommodationCreateBookingParameter
    ): DataResponse<String>

    @GET("/v1/accommodations/nearby")
    suspend fun getByCoordinates(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("limit") limit: Int
    ): GetReservationsResponse

    /**
     * Areas and accommodations of service code whose names match keyword, one page (page, size);
     * areas come with every page.
     */
    @GET("/v1/accommodations/codes/{code}/search")
    suspend fun searchDestinations(
        @Path("code") code: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ResponseDTO<AccommodationSearchContentsDTO>

    /** The areas of service code, as getAreasByCode. */
    @GET("/v1/accommodations/codes/{code}")
    suspend fun getRoomTypes(
        @Path("code") code: String
    ): GetAccommodationRoomTypeResponse

    @GET("/v1/accommodations/by/ids")
    suspend fun getAccommodations(
        @Query("ids") ids: List<Long>
    ): GetAccommodationsResponse

    /**
     * Accommodations of a service in a period; types is a comma-separated list of room types.
     */
    @GET("/v1/accommodations/search")
    suspend fun getAccommodations(
        @Query("fromDate") fromDate: Long,
        @Query("toDate") toDate: Long,
        @Query("kind") kind: Int,
        @Query("serviceCode") serviceCode: String,
        @Query("areaCode") areaCode: String,
        @Query("themeCode") themeCode: String,
        @Query("types") types: String
    ): GetAccommodationsResponse

    /**
     * The refund policies of a room's rate (agentId, agentPriceId) for the stay and guests
     * (getAgentPrice reads them); roomInfo as for getRoomPrices.
     */
    @GET("/v1/accommodations/{accommodationId}/rooms/{roomId}/refund-policies")
    suspend fun getRefundPolicies(
        @Path("accommodationId") accommodationId: Long,
        @Path("roomId") roomId: Long,
        @Query("agentId") agentId: Int,
        @Query("agentPriceId") agentPriceId: String,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String
    ): GetAccommodationPriceResponse

    @GET("/v1/accommodations/priceQuote")
    suspend fun getPriceQuote(
        @Query("areaId") areaId: String,
        @Query("agentPricingContractVersionId") agentPricingContractVersionId: String,
        @Query("adult") adult: Int,
        @Query("currency") currency: String,
        @Query("roomCount") roomCount: Int
    ): GetAccommodationPriceResponse

    @GET("/v1/accommodations/reservations/{code}")
    suspend fun getReservationByCode(
        @Path("code") code: String
    ): DataResponse<Booking>

    @DELETE("/v1/accommodations/bookings/{bookingNumber}")
    suspend fun cancelBooking(
        @Path("bookingNumber") bookingNumber: String,
        @Query("bookingId") bookingId: Long,
        @Query("reason") reason: String
    ): DataResponse<BookingOtaResponse>

    /**
     * The member's accommodation bookings of one reservation (the access token goes in the
     * header).
     */
    @GET("/v1/accommodations/reservations/{code}/bookings")
    suspend fun fetchByCode(
        @Path("code") code: String,
        @retrofit2.http.Header("Authorization") accessToken: String
    ): ResponseDTO<List<FenvoRioDTO>>

    /**
     * Accommodations of the services in codes, one page (page, size).
     */
    @GET("/v1/accommodations/list")
    suspend fun fetchAll(
        @Query("codes") codes: List<Any>,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ResponseDTO<List<Accommodation>>

    @GET("/v1/accommodations/codes/{code}/detail")
    suspend fun fetch(
        @Path("code") code: String
    ): ResponseDTO<AccommodationDetail>

    @POST("/v1/accommodations/reservations/{reservationNumber}/bookings/{seq}/refund")
    suspend fun refundOta(
        @Path("reservationNumber") reservationNumber: String,
        @Path("seq") seq: Long,
        @Body body: RefundOTABody
    ): ResponseDTO<Any>
}
