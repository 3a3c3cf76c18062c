package kr.co.belrato.core.data.repository.ota

import app.network.api2.RenbevanApi
import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanCommonCodeDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainSeatDataDTO
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.response.ResponseDTO as ApiResponseDTO

/**
 * Korean-train (Renbevan) calls for the older Rx view models, over [RenbevanApi]: each call runs on
 * the IO scheduler and delivers on the main thread. The API's answers are read into the older
 * models through the app's [Gson]: both model sets name the same JSON fields.
 */
class RenbevanRepository @Inject constructor(
    private val api: RenbevanApi,
    private val gson: Gson,
) {
    /** The traveller fields a booking asks for. */
    fun requestRenbevanTravelers(): Single<NetworkState<List<String>>> =
        call<List<String>> { api.getRequiredParameters() }

    /** Train types and the most passengers one booking takes. */
    fun requestCommonCode(): Single<NetworkState<RenbevanCommonCodeDTO>> =
        call<RenbevanCommonCodeDTO> { api.getRenbevanCodes() }

    /** The popular stations, reachable from [departureStationCode] when it is given. */
    fun requestPopularStations(departureStationCode: String?): Single<NetworkState<List<RenbevanStationDTO>>> =
        call<List<RenbevanStationDTO>> { api.getPopularStations(departureStationCode.orEmpty()) }

    /** The stations matching [keyword] (all when null), grouped by their group name in the server's order. */
    fun requestStations(
        keyword: String?,
        departureStationCode: String?,
    ): Single<NetworkState<LinkedHashMap<String, ArrayList<RenbevanStationDTO>>>> =
        call<LinkedHashMap<String, ArrayList<RenbevanStationDTO>>> {
            api.getStations(keyword.orEmpty(), departureStationCode.orEmpty())
        }

    /** The trains of [runDate] between the two stations, for every goods type. */
    fun getTrains(
        runDate: String,
        departureStationCode: String,
        arrivalStationCode: String,
        adultCount: Int,
        childCount: Int,
    ): Single<NetworkState<List<RenbevanTrainDTO>>> = call<List<RenbevanTrainDTO>> {
        api.requestTrains("ALL", runDate, departureStationCode, arrivalStationCode, adultCount, childCount)
    }

    /** The fares of [train] for the passengers. */
    fun getPrices(train: RenbevanTrainDTO, adultCount: Int, childCount: Int): Single<NetworkState<RenbevanPricesDTO>> =
        call<RenbevanPricesDTO> {
            api.getPrice(
                train.goodsNumber,
                train.goodsConstructGroupSeq,
                train.goodsConstructItemId,
                train.goodsItemId,
                train.trainNumber,
                train.runDate,
                train.departureStationCode,
                train.arrivalStationCode,
                adultCount,
                childCount,
            )
        }

    /**
     * The cars of [train] and the seats of the car at [seatLocation] (its place in the train, from 1),
     * for [numberOfPassengers] passengers of [passengerType] (a fare's passenger type code: children
     * are "3", anyone else travels as an adult). A train without a car there answers its cars only.
     */
    fun requestSeats(
        train: RenbevanTrainDTO,
        numberOfPassengers: Int,
        seatLocation: Int,
        passengerType: String?,
    ): Single<NetworkState<RenbevanTrainSeatDataDTO>> = call<RenbevanTrainSeatDataDTO> {
        val childCount = if (passengerType == CHILD_PASSENGER_TYPE) numberOfPassengers else 0
        val adultCount = numberOfPassengers - childCount
        val cars = api.getTrainCars(
            train.goodsNumber, train.goodsConstructGroupSeq, train.goodsConstructItemId, train.runDate, train.trainNumber,
            train.departureStationCode, train.arrivalStationCode, train.trainGroupCode, adultCount, childCount,
        )
        val car = cars.data.orEmpty().getOrNull(seatLocation - 1)
        val seats = car?.let {
            api.getSeatsRebase(
                train.goodsNumber, train.goodsConstructGroupSeq, train.goodsConstructItemId, train.runDate, train.trainNumber,
                train.departureStationCode, train.arrivalStationCode, train.trainGroupCode, adultCount, childCount, it.seatCarNumber,
            ).data
        }
        ApiResponseDTO(data = mapOf("seatCarList" to cars.data.orEmpty(), "seatList" to seats))
    }

    /** One page (10 each, from 0) of the member's train bookings of [filter], by [sort] in [direction]. */
    fun listBookings(page: Int, filter: BookingFilter, sort: BookingSort, direction: SortDirection): Single<NetworkState<List<SolriRoDTO>>> =
        call<List<SolriRoDTO>> { api.searchBookings(page, 10, "renbevan", filter.value, sort.value, direction.value) }

    /** Every booking filed under [bookingNumber]; callers pick the one they show. */
    fun getBookings(bookingNumber: String): Single<NetworkState<List<SolriRoDTO>>> =
        call<List<SolriRoDTO>> { api.getBooking(bookingNumber) }

    /** Asks the refund of booking [bookingId] under [bookingNumber]; the answer is the booking as it now stands. */
    fun requestRefund(bookingNumber: String, bookingId: Long, reason: String): Single<NetworkState<SolriRoDTO>> =
        call<SolriRoDTO> { api.requestRefund(bookingNumber, bookingId, RefundOTABody(reason)) }

    private inline fun <reified T : Any> call(crossinline request: suspend () -> ApiResponseDTO<*>): Single<NetworkState<T>> =
        gson.rxCall<T> { request() }

    private companion object {
        /** The passenger type code of a child's fare. */
        const val CHILD_PASSENGER_TYPE = "3"
    }
}

/** Runs an API call off the main thread and reads its answer into the older [ResponseDTO] with this Gson. */
internal inline fun <reified T : Any> Gson.rxCall(crossinline request: suspend () -> ApiResponseDTO<*>): Single<NetworkState<T>> =
    rxResponse<T> { request() }.toNetworkState().applySchedulers()

/** Runs an API call when subscribed and reads its whole answer into the older [ResponseDTO] with this Gson. */
internal inline fun <reified T : Any> Gson.rxResponse(crossinline request: suspend () -> ApiResponseDTO<*>): Single<ResponseDTO<T>> =
    Single.fromCallable {
        val response = runBlocking { request() }
        val type = TypeToken.getParameterized(ResponseDTO::class.java, object : TypeToken<T>() {}.type).type
        fromJson<ResponseDTO<T>>(toJsonTree(response), type)
    }
