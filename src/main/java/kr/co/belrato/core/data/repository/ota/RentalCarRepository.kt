package kr.co.belrato.core.data.repository.ota

import app.api.rentalcar.RentalCarApi
import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.ota.rentalCars.reserve.TalneVanParameter
import preference.WaugPreference
import kr.co.belrato.core.model.response.ResponseDTO as ApiResponseDTO

/**
 * Rental-car calls for the older Rx view models, over [RentalCarApi]: each call runs on the IO
 * scheduler and delivers on the main thread. The API's answers are read into the older models
 * through the app's [Gson]: both model sets name the same JSON fields. A rental period is sent as
 * its date and its hours and minutes.
 */
class RentalCarRepository @Inject constructor(
    private val api: RentalCarApi,
    private val preference: WaugPreference,
    private val gson: Gson,
) {
    /** Every rental area, grouped: each group's areas are its children. */
    fun getRentalCarAreas(): Single<NetworkState<List<RentalCarAreaDTO>>> =
        call<List<RentalCarAreaDTO>> { api.getRentalCarAreas() }

    fun getAreas(): Single<NetworkState<List<RentalCarAreaDTO>>> = getRentalCarAreas()

    fun getPopularAreas(): Single<NetworkState<List<RentalCarAreaDTO>>> =
        call<List<RentalCarAreaDTO>> { api.getPopularAreas() }

    fun getCommonCodes(): Single<NetworkState<RCCommonCodeDataDTO>> =
        call<RCCommonCodeDataDTO> { api.getRentalCarCodes() }

    fun requestCommonCodes(): Single<NetworkState<RCCommonCodeDataDTO>> = getCommonCodes()

    /** The cars of [areaId] free for the period, in the order of [sort]. */
    fun getRentalCarsByArea(
        areaId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        sort: String,
    ): Single<NetworkState<List<RentalCarCardDTO>>> = call<List<RentalCarCardDTO>> {
        api.getAreaModels(areaId, date(startDateTime), time(startDateTime), date(endDateTime), time(endDateTime), sort)
    }

    /** One car model of an area with every agency's costs for the period. */
    fun getRentalCarDetailByArea(
        rentalRegionId: Long,
        carCode: String,
        rentDateTime: LocalDateTime,
        returnDateTime: LocalDateTime,
    ): Single<NetworkState<RentalCarCardDTO>> = call<RentalCarCardDTO> {
        api.getAreaModel(rentalRegionId, carCode, date(rentDateTime), time(rentDateTime), date(returnDateTime), time(returnDateTime))
    }

    /** The agencies of [areaId] with cars free for the period. */
    fun getAgencies(
        areaId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Single<NetworkState<List<AgencyCardDTO>>> = call<List<AgencyCardDTO>> {
        api.getAgencies(areaId, date(startDateTime), time(startDateTime), date(endDateTime), time(endDateTime))
    }

    fun getObneVan(agencyId: Long): Single<NetworkState<ObneVanDTO>> =
        call<ObneVanDTO> { api.getObneVan(agencyId) }

    /** The agency's car models with their prices for the period. */
    fun getAgencyPrices(
        agencyId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Single<NetworkState<AgencyCardDTO>> = call<AgencyCardDTO> {
        api.getAgencyModels(agencyId, date(startDateTime), time(startDateTime), date(endDateTime), time(endDateTime))
    }

    fun requestRentalCarDetail(carId: Long): Single<NetworkState<RentalCarDetailDTO>> =
        call<RentalCarDetailDTO> { api.getRentalCarDetail(carId) }

    /** The car's costs (one per insurance) for the period, for any driver. */
    fun requestCarPrices(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Single<NetworkState<List<RentalCostDTO>>> = call<List<RentalCostDTO>> {
        api.getRentalCarPrices(carId, date(startDateTime), time(startDateTime), date(endDateTime), time(endDateTime), null, null)
    }

    /** The car's costs for the period and the driver's birthday and driving career. */
    fun requestRentalCarPrice(
        carId: Long,
        takeOverDateTime: LocalDateTime,
        returnDateTime: LocalDateTime,
        driverBirthday: String,
        hasDriver: Boolean,
    ): Single<NetworkState<List<RentalCostDTO>>> = call<List<RentalCostDTO>> {
        api.getRentalCarPrices(
            carId, date(takeOverDateTime), time(takeOverDateTime), date(returnDateTime), time(returnDateTime),
            driverBirthday, hasDriver,
        )
    }

    /** Books the car with the insurance and delivery places; the answer is the booking's number. */
    fun requestRentalCarCreate(
        carId: Long,
        insuCode: String,
        takeOverDeliveryCode: Int?,
        returnDeliveryCode: Int?,
        takeOverDateTime: LocalDateTime,
        returnDateTime: LocalDateTime,
    ): Single<NetworkState<String>> = call<String> {
        api.createTalneVan(
            "android",
            preference.language,
            listOf(
                TalneVanParameter(
                    carId = carId,
                    insuCode = insuCode,
                    takeOverDeliveryCode = takeOverDeliveryCode,
                    returnDeliveryCode = returnDeliveryCode,
                    startDate = date(takeOverDateTime),
                    startTime = time(takeOverDateTime),
                    endDate = date(returnDateTime),
                    endTime = time(returnDateTime),
                )
            )
        )
    }

    /** One page (10 each, from 0) of the member's rental-car bookings of [filter], by [sort] in [direction]. */
    fun listBookings(page: Int, filter: BookingFilter, sort: BookingSort, direction: SortDirection): Single<NetworkState<List<TalneVanDTO>>> =
        call<List<TalneVanDTO>> { api.searchBookings(page, 10, "rentalCar", filter.value, sort.value, direction.value) }

    /** Every booking filed under [bookingNumber]; callers pick the one they show. */
    fun getBookings(bookingNumber: String): Single<NetworkState<List<TalneVanDTO>>> =
        call<List<TalneVanDTO>> { api.getBooking(bookingNumber) }

    /** Asks the refund of booking [bookingId] under [bookingNumber]; the answer is the booking as it now stands. */
    fun refund(bookingNumber: String, bookingId: Long, reason: String): Single<NetworkState<TalneVanDTO>> =
        call<TalneVanDTO> { api.requestRefund(bookingNumber, bookingId, RefundOTABody(reason)) }

    private fun date(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    private fun time(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ofPattern("HH:mm"))

    private inline fun <reified T : Any> call(crossinline request: suspend () -> ApiResponseDTO<*>): Single<NetworkState<T>> =
        gson.rxCall<T> { request() }
}
