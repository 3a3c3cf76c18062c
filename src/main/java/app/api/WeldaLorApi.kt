/*
 * Declares the Retrofit service for rail bookings: pass offers and countries, point-to-point
 * search, offers, tickets and summaries, coupons, booking creation, booking lookup and card lists,
 * and refunds for both point-to-point and pass bookings. Every call is a suspend function that
 * returns a ResponseDTO wrapping the decoded payload, so callers must run it from a coroutine. In
 * the point-to-point flow, identifiers pass from one call to the next: later calls address a
 * search by searchId, solutionId, departureOfferId and offerId in the path or query. Several pairs
 * share one URL and differ only in their declared response type, so the method the caller picks
 * decides how the JSON is decoded.
 */
package app.api

import kr.co.belrato.core.model.body.ota.weldaLor.ptp.RefundQuotationBody
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.coupons.CouponDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.BookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassCountriesDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.refundDetail.PassRefundDetailDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPCityDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.list.PTPTrainsSearchResultDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerSummary.PTPOfferSummaryDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerTickets.PTPOfferTicketDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offers.PTPOfferDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.refundDetail.PTPRefundDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WeldaLorApi {

    /**
     * Sends the PassOfferBody as the request body, while locale and currency travel as query
     * parameters rather than inside the body.
     */
    @POST("/v1/rail-europe/pass/offers")
    suspend fun requestPassOffers(
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Body body: PassOfferBody,
    ): ResponseDTO<PassOffersDTO>

    @GET("/v1/rail-europe/pass/countries")
    suspend fun getPassCountries(
        @Query("locale") locale: String,
    ): ResponseDTO<PassCountriesDTO>

    /**
     * Returns the same DTO type as searchPtpTrains but has no body: it addresses an existing
     * search by searchId plus a departureOfferId, both in the path.
     */
    @GET("/v1/rail-europe/point-to-point/{searchId}/{departureOfferId}")
    suspend fun getPtpTrainsSearchResult(
        @Path("searchId") searchId: String,
        @Path("departureOfferId") departureOfferId: String,
    ): ResponseDTO<PTPTrainsSearchResultDTO>

    /**
     * turnBackOfferId is a non-null String, so Retrofit always sends it, and a caller without such
     * an offer must still supply some value.
     */
    @GET("/v1/rail-europe/point-to-point/{searchId}/offers/{offerId}/summary")
    suspend fun getPtpOfferSummary(
        @Path("searchId") searchId: String,
        @Path("offerId") offerId: String,
        @Query("turnBackOfferId") turnBackOfferId: String,
    ): ResponseDTO<PTPOfferSummaryDTO>

    /**
     * Starts a point-to-point search from a request body, whereas the other point-to-point lookups
     * address their results through searchId in the path.
     */
    @POST("/v1/rail-europe/point-to-point")
    suspend fun searchPtpTrains(
        @Body body: PTPTrainsBody,
    ): ResponseDTO<PTPTrainsSearchResultDTO>

    @GET("/v1/rail-europe/point-to-point/cities")
    suspend fun getPtpCities(): ResponseDTO<List<PTPCityDTO>>

    @GET("/v1/codes/rail-europe-ptp")
    suspend fun getWeldaLorPtpCodes(): ResponseDTO<CodesWeldaLorDataDTO>

    /**
     * A paged keyword search: page and size go out as query parameters, and the server's list for
     * that page comes back as is.
     */
    @GET("/v1/rail-europe/point-to-point/places")
    suspend fun searchPtpPlaces(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<List<PTPPlaceDTO>>

    /**
     * solutionId is a path segment while departureOfferId is a query parameter, so the two
     * identifiers are not interchangeable in position.
     */
    @GET("/v1/rail-europe/point-to-point/{searchId}/{solutionId}/offers")
    suspend fun requestPtpOffers(
        @Path("searchId") searchId: String,
        @Path("solutionId") solutionId: String,
        @Query("departureOfferId") departureOfferId: String,
    ): ResponseDTO<List<PTPOfferDTO>>

    /**
     * Needs three identifiers from the preceding steps: searchId and solutionId as in
     * requestPtpOffers, plus the chosen offerId.
     */
    @GET("/v1/rail-europe/point-to-point/{searchId}/{solutionId}/offers/{offerId}/tickets")
    suspend fun getPtpOfferTickets(
        @Path("searchId") searchId: String,
        @Path("solutionId") solutionId: String,
        @Path("offerId") offerId: String
    ): ResponseDTO<List<PTPOfferTicketDTO>>

    @GET("/v1/rail-europe/coupon")
    suspend fun getCoupon(
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): ResponseDTO<CouponDTO>

    @POST("/v1/rail-europe/booking")
    suspend fun createWeldaLorBooking(@Body body: WeldaLorBookingBody): ResponseDTO<BookingDTO>

    /**
     * Uses the same URL as getPassBookingByNumber, and only the declared element type differs, so
     * calling this for a pass booking decodes it as WeldaLorPTPBookingDTO.
     */
    @GET("/v1/bookings/{bookingNumber}")
    suspend fun getPtpBookingByNumber(
        @Path("bookingNumber") bookingNumber: String,
    ): ResponseDTO<List<WeldaLorPTPBookingDTO>>

    /**
     * Shares its endpoint with getWeldaLorPassBookingCards, and only subType tells them apart.
     * Passing "PASS" here would decode pass bookings as PTP DTOs.
     */
    @GET("/v1/bookings/railEurope/cards")
    suspend fun getWeldaLorPtpBookingCards(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("subType") subType: String = "PTP",
        @Query("filter") filter: String,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
    ): ResponseDTO<List<WeldaLorPTPBookingDTO>>

    /**
     * Counterpart of the PTP card list. Keep subType as "PASS" so the response matches
     * WeldaLorPassBookingDTO.
     */
    @GET("/v1/bookings/railEurope/cards")
    suspend fun getWeldaLorPassBookingCards(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("subType") subType: String = "PASS",
        @Query("filter") filter: String,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
    ): ResponseDTO<List<WeldaLorPassBookingDTO>>

    /**
     * The refund request takes the numeric bookingId, unlike the booking lookup, which uses the
     * string bookingNumber, and it returns a booking DTO.
     */
    @POST("/v1/rail-europe/point-to-point/{bookingId}/requestRefund")
    suspend fun requestPtpRefund(
        @Path("bookingId") bookingId: Long,
        @Body body: RefundOTABody
    ): ResponseDTO<WeldaLorPTPBookingDTO>

    @GET("/v1/rail-europe/point-to-point/refund/detail/{bookingId}")
    suspend fun getPtpRefundDetail(
        @Path("bookingId") bookingId: Long
    ): ResponseDTO<PTPRefundDetailDTO>

    /**
     * Despite its get prefix, this is a POST that carries a RefundQuotationBody, and it decodes
     * into the same PTPRefundDetailDTO as getPtpRefundDetail.
     */
    @POST("/v1/rail-europe/point-to-point/refund/quotation/{bookingId}")
    suspend fun getPtpRefundQuotation(
        @Path("bookingId") bookingId: Long,
        @Body body: RefundQuotationBody
    ): ResponseDTO<PTPRefundDetailDTO>

    /** 패스 부킹 상세 */
    @GET("/v1/bookings/{bookingNumber}")
    suspend fun getPassBookingByNumber(
        @Path("bookingNumber") bookingNumber: String,
    ): ResponseDTO<List<WeldaLorPassBookingDTO>>

    /** 패스 환불 요청 */
    @POST("/v1/bookings/{bookingNumber}/{bookingId}/requestRefund")
    suspend fun requestPassRefund(
        @Path("bookingNumber") bookingNumber: String,
        @Path("bookingId") bookingId: Long,
        @Body body: RefundOTABody,
    ): ResponseDTO<WeldaLorPassBookingDTO>

    /** 패스 환불 견적 */
    @GET("/v1/bookings/refund/quotation/{bookingId}")
    suspend fun getPassRefundQuotation(
        @Path("bookingId") bookingId: Long,
        @Query("travelerId") travelerId: Long?,
    ): ResponseDTO<PassRefundDetailDTO>

    /** 패스 환불 상세 */
    @GET("/v1/bookings/refund/detail/{bookingId}")
    suspend fun getPassRefundDetail(
        @Path("bookingId") bookingId: Long,
        @Query("travelerId") travelerId: Long?,
    ): ResponseDTO<PassRefundDetailDTO>
}
