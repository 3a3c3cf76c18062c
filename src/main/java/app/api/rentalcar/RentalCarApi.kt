/*
 * Declares the rental-car HTTP endpoints for Retrofit; each suspend function issues one request
 * and returns the parsed body inside ResponseDTO. Area lookups lead to model and agency queries
 * over a rental window, sent as date and time strings. Bookings are posted with createTalneVan,
 * read back by booking number, and refunded by that number plus a booking id.
 */
package app.api.rentalcar

import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.reserve.TalneVanParameter
import kr.co.belrato.core.model.response.ResponseDTO

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RentalCarApi {
    @GET("/v1/rentalCars/areas")
    suspend fun getRentalCarAreas(): ResponseDTO<List<RentalCarAreaDTO>>

    @GET("/v1/rentalCars/areas/popular")
    suspend fun getPopularAreas(): ResponseDTO<List<RentalCarAreaDTO>>

    /**
     * Path areaId selects the area; the four window strings and sort are sent unchanged as query
     * parameters.
     */
    @GET("/v1/rentalCars/areas/{areaId}/models")
    suspend fun getAreaModels(
        @Path("areaId") areaId: Long,
        @Query("startDate") startDate: String,
        @Query("startTime") startTime: String,
        @Query("endDate") endDate: String,
        @Query("endTime") endTime: String,
        @Query("sort") sort: String
    ): ResponseDTO<List<RentalCarCardDTO>>

    /**
     * Uses the same window as getAreaModels but is narrowed to one model code in the path, has no
     * sort, and returns a single card.
     */
    @GET("/v1/rentalCars/areas/{areaId}/models/{modelCode}")
    suspend fun getAreaModel(
        @Path("areaId") areaId: Long,
        @Path("modelCode") modelCode: String,
        @Query("startDate") startDate: String,
        @Query("startTime") startTime: String,
        @Query("endDate") endDate: String,
        @Query("endTime") endTime: String,
    ): ResponseDTO<RentalCarCardDTO>

    @GET("/v1/codes/rentalCar")
    suspend fun getRentalCarCodes(): ResponseDTO<RCCommonCodeDataDTO>

    @GET("/v1/rentalCars/{id}")
    suspend fun getRentalCarDetail(
        @Path("id") id: Long
    ): ResponseDTO<RentalCarDetailDTO>

    /**
     * Retrofit leaves out a query parameter whose value is null, so driverBirthday and
     * over1YearDrivingCareer act as optional filters here.
     */
    @GET("/v1/rentalCars/{id}/prices")
    suspend fun getRentalCarPrices(
        @Path("id") id: Long,
        @Query("startDate") startDate: String,
        @Query("startTime") startTime: String,
        @Query("endDate") endDate: String,
        @Query("endTime") endTime: String,
        @Query("driverBirthday") driverBirthday: String?,
        @Query("over1YearDrivingCareer") over1YearDrivingCareer: Boolean?,
    ): ResponseDTO<List<RentalCostDTO>>

    /**
     * Here areaId is a query parameter, unlike the path segment in the area model calls.
     */
    @GET("/v1/rentalCarAgencies")
    suspend fun getAgencies(
        @Query("areaId") areaId: Long,
        @Query("startDate") startDate: String,
        @Query("startTime") startTime: String,
        @Query("endDate") endDate: String,
        @Query("endTime") endTime: String
    ): ResponseDTO<List<AgencyCardDTO>>

    /**
     * Returns one AgencyCardDTO, not a list, for the agency id over the given window.
     */
    @GET("/v1/rentalCarAgencies/{id}/models")
    suspend fun getAgencyModels(
        @Path("id") id: Long,
        @Query("startDate") startDate: String,
        @Query("startTime") startTime: String,
        @Query("endDate") endDate: String,
        @Query("endTime") endTime: String
    ): ResponseDTO<AgencyCardDTO>

    @GET("/v1/rentalCarAgencies/{id}")
    suspend fun getObneVan(
        @Path("id") id: Long,
    ): ResponseDTO<ObneVanDTO>

    /**
     * The whole list goes in one request body; userAgent and locale travel as query parameters,
     * and the reply is a single string.
     */
    @POST("/v1/rentalCars/bookings")
    suspend fun createTalneVan(
        @Query("userAgent") userAgent: String,
        @Query("locale") locale: String,
        @Body bookingRequest: List<TalneVanParameter>
    ): ResponseDTO<String>

    /**
     * page and size drive paging; type, filter, sort and direction are passed through as plain
     * strings.
     */
    @GET("/v1/bookings")
    suspend fun searchBookings(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: String,
        @Query("filter") filter: String,
        @Query("sort") sort: String,
        @Query("direction") direction: String
    ): ResponseDTO<List<TalneVanDTO>>

    @GET("/v1/bookings/{bookingNumber}")
    suspend fun getBooking(
        @Path("bookingNumber") bookingNumber: String
    ): ResponseDTO<List<TalneVanDTO>>

    /**
     * Both the booking number and the numeric booking id form the path, with the refund details in
     * the body.
     */
    @POST("/v1/bookings/{bookingNumber}/{bookingId}/requestRefund")
    suspend fun requestRefund(
        @Path("bookingNumber") bookingNumber: String,
        @Path("bookingId") bookingId: Long,
        @Body bookingDetail: RefundOTABody
    ): ResponseDTO<TalneVanDTO>
}
