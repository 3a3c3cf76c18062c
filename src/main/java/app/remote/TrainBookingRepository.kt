package app.remote

import result.ApiResult
import app.network.api2.RenbevanApi
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanCommonCodeDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarInfoDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.HttpException

/**
 * 열차 예약 관련 Repository
 *
 * Each fetch method returns a cold Flow that emits a start marker, then exactly one Success2 or
 * HttpError. Failures are turned into values, so collectors never see an exception from these
 * flows.
 */
class TrainBookingRepository(val service: RenbevanApi) {

    /**
     * Runs one call after [start]: Success2 with the response, or HttpError. Only HttpException
     * carries a status code and an error body; code 0 marks a failure that produced no HTTP
     * response, such as a network or parsing error. The error body falls back to an empty model
     * when it cannot be read or parsed (string() consumes it, so it is read only once).
     */
    private fun <T> request(start: ApiResult<Nothing> = ApiResult.Loading, call: suspend () -> T): Flow<ApiResult<T>> = flow {
        val result = try {
            call()
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
            return@flow
        }
        emit(ApiResult.Success2(result))
    }.onStart {
        // Loading is emitted before the request starts. Because flowOn sits after onStart, this
        // emission also runs on the IO dispatcher.
        emit(start)
    }.flowOn(Dispatchers.IO)

    /** Common codes of the rail bookings; collectors receive Loading first. */
    fun test(): Flow<ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>> = request { service.getRenbevanCodes() }

    /**
     * Train car list of one train; the flow emits Loading, then Success2 or HttpError for any
     * throwable from the call.
     */
    fun emitErrorMappedFlow(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        departureDate: String,
        trainNumber: String,
        departureStationCode: String,
        arrivalStationCode: String,
        trainGroupCode: String,
        adultCount: Int,
        childCount: Int,
    ): Flow<ApiResult<ResponseDTO<List<RenbevanTrainCarInfoDTO>>>> = request {
        service.getTrainCars(
            goodsNumber = goodsNumber,
            goodsConstructGroupSeq = goodsConstructGroupSeq,
            goodsConstructItemId = goodsConstructItemId,
            departureDate = departureDate,
            trainNumber = trainNumber,
            departureStationCode = departureStationCode,
            arrivalStationCode = arrivalStationCode,
            trainGroupCode = trainGroupCode,
            adultCount = adultCount,
            childCount = childCount,
        )
    }

    /**
     * FETCH booking by bookingNumber
     */
    fun fetchBooking(bookingNumber: String): Flow<ApiResult<ResponseDTO<List<SolriRoDTO>>>> =
        request { service.getBooking(bookingNumber) }

    /**
     * SEARCH renbevan bookings
     */
    suspend fun searchTrains(
        page: Int,
        size: Int,
        status: ReservationStatus,
        sortField: ReservationSortField,
        sortDirection: SortDirection,
    ): ResponseDTO<List<SolriRoDTO>> {
        // Unlike the Flow methods, this suspends and lets any exception, including HttpException,
        // reach the caller.
        return service.searchBookings(
            page = page,
            size = size,
            type = "renbevan",
            filter = status.value,
            sort = sortField.value,
            direction = sortDirection.value,
        )
    }

    fun fetchTrainOptions(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        departureDate: String,
        trainNumber: String,
        departureStationCode: String,
        arrivalStationCode: String,
        trainGroupCode: String,
        adultCount: Int,
        childCount: Int
    ): Flow<ApiResult<ResponseDTO<List<RenbevanTrainCarInfoDTO>>>> = request {
        service.getTrainCars(
            goodsNumber,
            goodsConstructGroupSeq,
            goodsConstructItemId,
            departureDate,
            trainNumber,
            departureStationCode,
            arrivalStationCode,
            trainGroupCode,
            adultCount,
            childCount
        )
    }

    /**
     * GET the common codes
     */
    fun fetchReservations(): Flow<ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>> =
        request { service.getRenbevanCodes() }

    /**
     * GET popular stations for a departure station
     */
    fun fetchDetail(departureStationCode: String): Flow<ApiResult<ResponseDTO<List<RenbevanStationDTO>>>> =
        // Unlike the other fetches, this one starts with Initial rather than Loading. Collectors
        // that wait for Loading will not see it here.
        request(ApiResult.Initial) { service.getPopularStations(departureStationCode) }

    /**
     * GET the traveler parameters a booking requires
     */
    fun fetchSummary(): Flow<ApiResult<ResponseDTO<List<String>>>> =
        request { service.getRequiredParameters() }

    fun fetchSeatAvailability(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        goodsItemId: String,
        trainNumber: String,
        runDate: String,
        departureStationCode: String,
        arrivalStationCode: String,
        adultCount: Int,
        childCount: Int
    ): Flow<ApiResult<ResponseDTO<RenbevanPricesDTO>>> = request {
        service.getPrice(
            goodsNumber = goodsNumber,
            goodsConstructGroupSeq = goodsConstructGroupSeq,
            goodsConstructItemId = goodsConstructItemId,
            goodsItemId = goodsItemId,
            trainNumber = trainNumber,
            runDate = runDate,
            departureStationCode = departureStationCode,
            arrivalStationCode = arrivalStationCode,
            adultCount = adultCount,
            childCount = childCount
        )
    }

    fun reserveSeat(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        departureDate: String,
        trainNumber: String,
        departureStationCode: String,
        arrivalStationCode: String,
        trainGroupCode: String,
        adultCount: Int,
        childCount: Int,
        seatCarNumber: String
    ): Flow<ApiResult<ResponseDTO<RenbevanTrainCarDTO>>> = request {
        service.getSeatsRebase(
            goodsNumber = goodsNumber,
            goodsConstructGroupSeq = goodsConstructGroupSeq,
            goodsConstructItemId = goodsConstructItemId,
            departureDate = departureDate,
            trainNumber = trainNumber,
            departureStationCode = departureStationCode,
            arrivalStationCode = arrivalStationCode,
            trainGroupCode = trainGroupCode,
            adultCount = adultCount,
            childCount = childCount,
            seatCarNumber = seatCarNumber
        )
    }

    /**
     * Stations matching the keyword, grouped, for a departure station
     */
    fun fetchRefundQuote(
        keyword: String,
        departureStationCode: String
    ): Flow<ApiResult<ResponseDTO<Map<String, List<RenbevanStationDTO>>>>> = request {
        service.getStations(keyword, departureStationCode)
    }

    /**
     * CANCEL booking: requests the refund of one booking of the booking number
     */
    fun cancelBooking(
        bookingNumber: String,
        bookingId: Long,
        note: String,
    ): Flow<ApiResult<ResponseDTO<SolriRoDTO>>> = request {
        service.requestRefund(bookingNumber, bookingId, RefundOTABody(note))
    }

    fun fetchTrainList(
        goodsNumberType: String,
        runDate: String,
        departureStationCode: String,
        arrivalStationCode: String,
        adultCount: Int,
        childCount: Int?
    ): Flow<ApiResult<ResponseDTO<List<RenbevanTrainDTO>>>> = request {
        service.requestTrains(goodsNumberType, runDate, departureStationCode, arrivalStationCode, adultCount, childCount)
    }
}
