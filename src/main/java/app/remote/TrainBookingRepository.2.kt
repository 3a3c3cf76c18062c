package app.remote

import result.ApiResult
import app.network.api2.RenbevanApi
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Each fetch method returns a cold Flow that emits a start marker, then exactly one Success2 or
 * HttpError. Failures are turned into values, so collectors never see an exception from these
 * flows.
 */
class TrainBookingRepository(private val service: RenbevanApi) {

    /**
     * FETCH booking by bookingNumber
     */
    fun fetchBooking(bookingNumber: String): Flow<ApiResult> = flow {
        try {
            val bookingInfoResponse = service.getBooking(bookingNumber)
            emit(ApiResult.Success2(bookingInfoResponse))
        } catch (ex: Throwable) {
            // Only HttpException carries a status code and an error body. Every other Throwable
            // takes the branch below.
            if (ex is HttpException) {
                // Falls back to an empty error model when the body cannot be read or parsed
                val parsedError = runCatching {
                    // string() consumes the error body, so it can be read only once per response.
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                // Code 0 marks a failure that produced no HTTP response, such as a network or
                // parsing error. Callers can tell it apart from real status codes this way.
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        // Loading is emitted before the request starts. Because flowOn sits after onStart, this
        // emission also runs on the IO dispatcher.
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * SEARCH renbevan bookings
     */
    suspend fun searchTrains(
        pageNumber: Int,
        pageSize: Int,
        reservationStatus: ReservationStatus,
        sortField: ReservationSortField,
        sortDirection: SortDirection,
    ): SolriRoListPageWrapper {
        // Unlike the Flow methods, this suspends and lets any exception, including HttpException,
        // reach the caller. The unnamed "renbevan" must stay third, because Kotlin binds a
        // positional argument placed among named ones by its position.
        return service.searchBookings(
            pageNumber = pageNumber,
            pageSize = pageSize,
            "renbevan",
            reservationStatus = reservationStatus.value,
            sortField = sortField.value,
            sortDirection = sortDirection.value,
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
        totalPax: Int,
        adultCount: Int
    ): Flow<ApiResult> = flow {
        try {
            val trainOptionsResponse = service.getTrains(
                goodsNumber,
                goodsConstructGroupSeq,
                goodsConstructItemId,
                departureDate,
                trainNumber,
                departureStationCode,
                arrivalStationCode,
                trainGroupCode,
                totalPax,
                adultCount
            )
            emit(ApiResult.Success2(trainOptionsResponse))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * GET all reservations
     */
    fun fetchReservations(): Flow<ApiResult> = flow {
        try {
            val reservationsResponse = service.getReservations()
            emit(ApiResult.Success2(reservationsResponse))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * GET reservation detail by reservationId
     */
    fun fetchDetail(reservationId: String?): Flow<ApiResult> = flow {
        try {
            // reservationId may be null and is passed through unchecked.
            val detailResponse = service.getReservationDetail(reservationId)
            emit(ApiResult.Success2(detailResponse))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        // Unlike the other fetches, this one starts with Initial rather than Loading. Collectors
        // that wait for Loading will not see it here.
        emit(ApiResult.Initial)
    }.flowOn(Dispatchers.IO)

    /**
     * GET reservation summary
     */
    fun fetchSummary(): Flow<ApiResult> = flow {
        try {
            val summaryResponse = service.getReservationSummary()
            emit(ApiResult.Success2(summaryResponse))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun fetchSeatAvailability(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        goodsItemId: String,
        trainNumber: String,
        runDate: String,
        departureStationCode: String,
        arrivalStationCode: String,
        totalPax: Int,
        adultCount: Int
    ): Flow<ApiResult> = flow {
        try {
            val response = service.trainAvailability(
                goodsNumber = goodsNumber,
                goodsConstructGroupSeq = goodsConstructGroupSeq,
                goodsConstructItemId = goodsConstructItemId,
                goodsItemId = goodsItemId,
                trainNumber = trainNumber,
                runDate = runDate,
                departureStationCode = departureStationCode,
                arrivalStationCode = arrivalStationCode,
                totalPax = totalPax,
                adultCount = adultCount
            )
            emit(ApiResult.Success2(response))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun reserveSeat(
        goodsNumber: String,
        goodsConstructGroupSeq: String,
        goodsConstructItemId: String,
        departureDate: String,
        trainNumber: String,
        departureStationCode: String,
        arrivalStationCode: String,
        trainGroupCode: String,
        totalPax: Int,
        adultCount: Int,
        seatCarNumber: String
    ): Flow<ApiResult> = flow {
        try {
            val response = service.reserveSeatAvailability(
                goodsNumber = goodsNumber,
                goodsConstructGroupSeq = goodsConstructGroupSeq,
                goodsConstructItemId = goodsConstructItemId,
                departureDate = departureDate,
                trainNumber = trainNumber,
                departureStationCode = departureStationCode,
                arrivalStationCode = arrivalStationCode,
                trainGroupCode = trainGroupCode,
                totalPax = totalPax,
                adultCount = adultCount,
                seatCarNumber = seatCarNumber
            )
            emit(ApiResult.Success2(response))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun fetchRefundQuote(
        tripId: String?,
        bookingReference: String?
    ): Flow<ApiResult> = flow {
        try {
            // Both identifiers are nullable and are forwarded as given, without any check here.
            val response = service.requestRefundQuote(
                tripId = tripId,
                bookingReference = bookingReference
            )
            emit(ApiResult.Success2(response))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * CANCEL booking
     */
    fun cancelBooking(
        bookingNumber: String,
        totalFare: Long,
        reason: String,
    ): Flow<ApiResult> = flow {
        // The request body is built inside the try block. Any failure while building it is
        // reported as HttpError with code 0.
        try {
            // Request body for the cancellation
            val cancelBody = CancelTrainBookingRequest(
                bookingNumber = bookingNumber,
                totalFare = totalFare,
                reason = reason
            )

            // Call the service to cancel the reservation
            val response = service.cancelBooking(cancelBody)

            // Emit success if the call was successful
            emit(ApiResult.Success2(response))
        } catch (ex: Throwable) {
            // Handle HTTP errors
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun fetchTrainList(
        runDate: String,
        departureStationCode: String,
        arrivalStationCode: String,
        startNumber: Int,
        startIndex: Int
    ): Flow<ApiResult> = flow {
        try {
            // The arguments are positional, so their order must match the service signature
            // exactly.
            val response = service.trainAvailabilityList(runDate, departureStationCode, arrivalStationCode, startNumber, startIndex)
            emit(ApiResult.Success2(response))
        } catch (ex: Throwable) {
            if (ex is HttpException) {
                val parsedError = runCatching {
                    parseErrorBody(ex.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(parsedError, ex.code()))
            } else {
                emit(ApiResult.HttpError(parseErrorBody(null), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * ExperimentalStdlibApi is required for the reified moshi.adapter<T>() extension, which builds
     * the adapter from the full generic type ErrorResponseDTO<Any>.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(errorJson: String?): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call. The cost falls only on error
        // paths.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // A missing or unreadable body is parsed as an empty object, so the result is always a
        // model, never null.
        val input = errorJson ?: "{}"

        // Attempt to parse the provided error JSON, or use the fallback if it's invalid
        val primary = runCatching {
            // Moshi returns null for a JSON literal null body. That case is made a failure so it
            // takes the fallback path instead of returning null.
            jsonAdapter.fromJson(input)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$input' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        // If the real body fails to parse, this re-parses "{}". If that also fails, an
        // IllegalStateException is thrown with the first failure as its cause. Callers that retry
        // with parseErrorBody(null) reach this same path again.
        return primary.getOrElse { primaryError ->
            try {
                // This fallback succeeds only if every ErrorResponseDTO field can be absent from
                // the JSON.
                jsonAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (ex: Exception) {
                // Throw an illegal state exception if both parses fail, keeping the primary failure as cause
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$input', " +
                            "and fallback parsing for '{}' also failed.", primaryError
                )
            }
        }
    }
}
