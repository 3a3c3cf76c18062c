/*
 * Wraps calls on the LocationDataSource into cold coroutine flows of ApiResult for accommodations,
 * availability, prices, bookings and destination search. Most methods build a flow that runs one
 * request through service.requestRemoteCall and turns its outcome into ApiResult values through
 * the error, exception and success handlers. They emit a start state (Loading, Idle or
 * StartObserving) through onStart and move the work to Dispatchers.IO with flowOn.
 * observeAvailabilityByArea adds a second stage that fans out one price request per returned item.
 * A few suspend functions return the service result directly, while the companion and a file-level
 * helper turn HTTP error bodies into models with Moshi, falling back to an empty JSON object.
 */
package app.remote

import app.api.LocationDataSource
import preference.WaugPreference as AppPreference
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import result.ApiResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Holds the preference store, which supplies the currency for price quotes, and the data source
 * that every request goes through. No other state is kept, so each returned flow repeats its
 * request every time it is collected.
 */
class AccommodationRepository(
    val waugPreference: AppPreference,
    val service: LocationDataSource
) {
    /**
     * After Loading, collectors see one Success, Error or Exception value, depending on how the
     * call ends.
     */
    fun observeAccommodation(accommodationId: Long): Flow<ApiResult<AccommodationDetailData>> {
        // Nothing runs until collection. onStart puts Loading ahead of whatever the handlers emit,
        // and because onStart sits before flowOn, both the request and these emits run on
        // Dispatchers.IO while the collector keeps its own context.
        return flow<ApiResult<AccommodationDetailData>> {
            service.requestRemoteCall { service.getAccommodation(accommodationId) }.success {
                emit(ApiResult.Success(it.data))
            }
                .error { error, code, message ->
                    emit(
                        ApiResult.Error(
                            error = error,
                            errorCode = code,
                            errorMessage = message
                        )
                    )
                }
                .exception {
                    emit(ApiResult.Exception(it))
                }
        }
            .onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    fun observeAvailability(
        accommodationIds: List<Long>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adults: Int,
        children: List<Int>,
        onlyUniqueRoom: Boolean
    ): Flow<ApiResult<List<AccommodationSchedule>>> {
        return flow {
            service.requestRemoteCall {
                // Both dates are formatted with ISO_LOCAL_DATE, the zero-padded year-month-day
                // form, before they reach the schedule call.
                schedule(
                    accommodationIds,
                    checkInDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    checkOutDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    adults,
                    children,
                    onlyUniqueRoom
                )
            }
                .success { response ->
                    emit(ApiResult.Success(response.data))
                }
                .error { error, code, message ->
                    emit(
                        ApiResult.Error(
                            error = error,
                            errorCode = code,
                            errorMessage = message
                        )
                    )
                }
                .exception {
                    emit(ApiResult.Exception(it))
                }
        }
            .onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Works in two stages: first the area request, then, after a Success, one price request per
     * returned item. The element type is ApiResult<*> because the flow carries results for both
     * GetReservationResponse and GetAccommodationPricesResponse.
     */
    fun observeAvailabilityByArea(
        areaIds: List<Long>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adults: Int,
        children: List<Int>
    ): Flow<ApiResult<*>> {
        return flow<ApiResult<GetReservationResponse>> {
            // Here the error and exception handlers are attached before postProcess and success
            // after it, so the Success value comes from whatever postProcess returns.
            service.requestRemoteCall { getAccommodationByArea(areaIds) }
                .error { error, code, message ->
                    emit(
                        ApiResult.Error(
                            error = error,
                            errorCode = code,
                            errorMessage = message
                        )
                    )
                }
                .exception {
                    emit(ApiResult.Exception(it))
                }
                .postProcess()
                .success { response ->
                    emit(ApiResult.Success(response.data))
                }
        }
            .onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
            .transformLatest<ApiResult<GetReservationResponse>, ApiResult<*>> { result ->
                emit(result)

                // Every upstream value is passed on first, and only a Success starts the fan-out.
                // transformLatest cancels a fan-out that is still running when a newer upstream
                // value arrives, so price results tied to an older area response are dropped.
                if (result is ApiResult.Success) {
                    // The item count sets how many index-based price requests follow: three items
                    // give indices 0, 1 and 2.
                    val roomCount = result.data.items.size

                    // emitAll suspends this transform until every merged price request has emitted
                    // and completed, so price results follow the area Success in the same stream.
                    emitAll(
                        mergeAvailabilityFlows(
                            roomCount,
                            areaIds,
                            checkInDate,
                            checkOutDate,
                            adults,
                            children
                        )
                    )
                }
            }
    }

    /**
     * Builds one request flow per index and merges them with flatMapMerge, running at most
     * DEFAULT_FLOW_MERGE_SIZE (10) at once. Results arrive in completion order, not index order,
     * and with roomCount 0 the flow completes without emitting anything.
     */
    private fun mergeAvailabilityFlows(
        roomCount: Int,
        accommodationIds: List<Long>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adults: Int,
        children: List<Int>
    ): Flow<ApiResult<GetAccommodationPricesResponse>> {
        // Indices run from 0 up to but not including roomCount
        return (0 until roomCount).asFlow()
            .flatMapMerge(DEFAULT_FLOW_MERGE_SIZE) { index ->
                flow<ApiResult<GetAccommodationPricesResponse>> {
                    // Each inner flow has its own flowOn, so the requests run on Dispatchers.IO
                    // even though the calling transformLatest stage runs in the collector's
                    // context.
                    service.requestRemoteCall {
                        // Only index changes between the calls; the dates are formatted the same
                        // way as in observeAvailability.
                        claimRoomsAndTime(
                            accommodationIds = accommodationIds,
                            index = index,
                            fromDate = checkInDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                            toDate = checkOutDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                            adult = adults,
                            children = children
                        )
                    }.error { error, code, message ->
                        emit(
                            ApiResult.Error(
                                error = error,
                                errorCode = code,
                                errorMessage = message
                            )
                        )
                    }
                        .exception {
                            emit(ApiResult.Exception(it))
                        }
                        .success { it ->
                            emit(ApiResult.Success(it.data))
                        }
                }
                    .flowOn(Dispatchers.IO)
            }
    }

    fun observeAccommodationByCode(code: String): Flow<ApiResult<AccommodationDetail>> {
        return flow {
            // Inside the error handler, code is the handler's error code and shadows the
            // accommodation code parameter.
            service.requestRemoteCall { service.getAccommodationByCode(code) }
                .error { error, code, message ->
                    emit(ApiResult.Error(
                        error = error,
                        errorCode = code,
                        errorMessage = message
                    ))
                }
                .exception {
                    emit(
                        ApiResult.Exception(
                            exception = it
                        )
                    )
                }
                .success {
                    emit(ApiResult.Success(it.data))
                }
        }
            .onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Unlike most observe methods, this one starts with Idle and wraps the whole response rather
     * than its data field. It reports server errors as HttpError holding only the error and code,
     * dropping the message.
     */
    fun observeBooking(bookingNumber: String): Flow<ApiResult<DataResponse<Booking>>> {
        return flow {
            service.requestRemoteCall { service.getBooking(bookingNumber) }
                .error { error, code, message ->
                    emit(ApiResult.HttpError(error, code))
                }
                .exception {
                    emit(
                        ApiResult.Exception(
                            exception = it
                        )
                    )
                }.success {
                    emit(ApiResult.Success(data = it))
                }
        }.onStart { emit(ApiResult.Idle) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Returns the data source's result directly, with no ApiResult wrapping or dispatcher switch,
     * so any failure surfaces to the caller. The enums go out as their value strings next to the
     * fixed "waus" argument.
     */
    suspend fun fetchRoomRates(
        page: Int,
        size: Int,
        status: ReservationStatus,
        sortField: ReservationSortField,
        sortDirection: SortDirection
    ) = service.getReservations(
        page,
        size,
        "waus",
        status.value,
        sortField.value,
        sortDirection.value
    )

    /**
     * Takes no arguments, so every collection requests the same booking list again.
     */
    fun observeRecentBookings(): Flow<ApiResult<GetBookingsResponse>> {
        return flow {
            service.requestRemoteCall { service.getBookings() }
                .error { error, code, message ->
                    emit(ApiResult.Error(
                        error = error,
                        errorCode = code,
                        errorMessage = message
                    ))
                }
                .exception {
                    emit(
                        ApiResult.Exception(
                            exception = it
                        )
                    )
                }
                .success {
                    emit(ApiResult.Success(it.data))
                }
        }.onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * The dates are forwarded as the given strings; unlike observeAvailability, no formatting
     * happens here.
     */
    fun observeCreateBooking(
        checkInDate: String,
        checkOutDate: String,
        accommodationCreateBookingParameter: AccommodationCreateBookingParameter
    ): Flow<ApiResult<String>> {
        return flow {
            service.requestRemoteCall {
                service.createBooking(
                    checkInDate,
                    checkOutDate,
                    accommodationCreateBookingParameter
                )
            }.error { error, code, _ ->
                // the room screen reports a refused booking on HttpError
                emit(ApiResult.HttpError(error, code))
            }
                .exception {
                    emit(
                        ApiResult.Exception(
                            exception = it
                        )
                    )
                }
                .success {
                    emit(ApiResult.Success(it.data))
                }
        }.onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Expression-bodied. limit defaults to 10, the start state is Idle, and Success carries the
     * whole response rather than a data field.
     */
    fun fetchByCoordinates(
        latitude: Double,
        longitude: Double,
        limit: Int = 10
    ): Flow<ApiResult<GetReservationsResponse>> = flow {
        service
            .requestRemoteCall { getByCoordinates(latitude, longitude, limit) }
            .error { error, code, message ->
                emit(ApiResult.Error(
                    error = error,
                    errorCode = code,
                    errorMessage = message
                ))
            }
            .exception {
                emit(ApiResult.Exception(it))
            }
            .success {
                emit(ApiResult.Success(it))
            }
    }
        .onStart { emit(ApiResult.Idle) }
        .flowOn(Dispatchers.IO)

    /**
     * Announces collection with StartObserving instead of Loading. In the error handler, code is
     * the error code and shadows the parameter.
     */
    fun observeRoomTypesByCode(code: String): Flow<ApiResult<GetAccommodationRoomTypeResponse>> {
        return flow {
            service.requestRemoteCall {
                service.getRoomTypes(code)
            }.error { error, code, message ->
                emit(ApiResult.Error(
                    error = error,
                    errorCode = code,
                    errorMessage = message
                ))
            }
                .exception {
                    emit(ApiResult.Exception(it))
                }.success {
                    emit(ApiResult.Success(it))
                }
        }.onStart { emit(ApiResult.StartObserving) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * All ids go out in a single request, and Success wraps the whole response.
     */
    fun observeAccommodationsByIds(aIds: List<Long>): Flow<ApiResult<GetAccommodationsResponse>> {
        return flow {
            service.requestRemoteCall {
                getAccommodations(
                    aIds
                )
            }.error { error, code, message ->
                emit(ApiResult.Error(
                    error = error,
                    errorCode = code,
                    errorMessage = message
                ))
            }
                .exception {
                    emit(ApiResult.Exception(it))
                }
                .success {
                    emit(ApiResult.Success(it))
                }
        }.onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * The date strings are forwarded unchanged as fromDate and toDate. Named arguments keep
     * roomCount matched even though it is listed last in the call.
     */
    fun observeAgentPriceQuote(
        accommodationId: Long,
        areaId: Long,
        roomCount: Int,
        agentPriceId: String,
        checkInDate: String,
        checkOutDate: String,
        adults: Int,
        children: List<Int>
    ): Flow<ApiResult<GetAccommodationPriceResponse>> = flow {
        service.requestRemoteCall {
            service.getAgentPrice(
                accommodationId = accommodationId,
                areaId = areaId,
                agentPriceId = agentPriceId,
                fromDate = checkInDate,
                toDate = checkOutDate,
                adult = adults,
                children = children,
                roomCount = roomCount,
            )
        }
            .error { error, code, message ->
                emit(ApiResult.Error(
                    error = error,
                    errorCode = code,
                    errorMessage = message
                ))
            }
            .exception {
                emit(ApiResult.Exception(it))
            }
            .success {
                emit(ApiResult.Success(it))
            }
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * Reads the currency from the preference at call time, so a changed currency takes effect on
     * the next quote. Like fetchRoomRates, the result is returned unwrapped.
     */
    suspend fun requestPriceQuote(
        areaId: String,
        agentPricingContractVersionId: String,
        adults: Int,
        roomCount: Int
    ) = service.getPriceQuote(
        areaId,
        agentPricingContractVersionId,
        adults,
        waugPreference.getCurrency(),
        roomCount
    )

    /**
     * One page of the areas and accommodations of service [serviceCode] whose names match
     * [keyword]; page numbers start at 0.
     */
    suspend fun requestPriceQuote2(
        serviceCode: String,
        keyword: String,
        page: Int,
        size: Int
    ) = service.searchDestinations(serviceCode, keyword, page, size)

    /**
     * Success carries the data field. In the error handler, code shadows the reservation code
     * parameter.
     */
    fun observeReservationByCode(code: String): Flow<ApiResult<Booking>> {
        return flow {
            service.requestRemoteCall {
                service.getReservationByCode(code)
            }.error { error, code, message ->
                emit(ApiResult.Error(
                    error = error,
                    errorCode = code,
                    errorMessage = message
                ))
            }
                .exception {
                    emit(ApiResult.Exception(it))
                }.success {
                    emit(ApiResult.Success(it.data))
                }
        }.onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * As in observeBooking, errors become HttpError with only the error and code, while Success
     * wraps the whole response.
     */
    fun observeCancellation(
        bookingNumber: String,
        bookingId: Long,
        cancellationText: String
    ): Flow<ApiResult<DataResponse<BookingOtaResponse>>> {
        return flow {
            service.requestRemoteCall { service.cancelBooking(bookingNumber, bookingId, cancellationText) }
                .error { error, code, message ->
                    emit(ApiResult.HttpError(error, code))
                }
                .exception {
                    emit(
                        ApiResult.Exception(
                            exception = it
                        )
                    )
                }
                .success {
                    emit(ApiResult.Success(it))
                }
        }.onStart { emit(ApiResult.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * There is no flowOn here, so the request and error parsing run in the collector's context;
     * onStart emits Loading before the request starts.
     */
    fun fetchAll(list: List<Any>) = 
        flow {
            val result = try {
                service.fetchAll(list, 0, 1)
            } catch (e: Throwable) {
                // Cancellation is rethrown so that cancelling the collector stops the flow instead
                // of being reported as an error.
                if (e is CancellationException) throw e
                if (e is HttpException) {
                    val dto = e.toErrorResponse<ErrorResponseDTO<ErrorResponseDTO<Any>>>()
                    emit(ApiResult.HttpError(dto, e.code()))
                } else {
                    // For a non-HTTP failure, toErrorResponse parses "{}", so the body holds only
                    // what an empty object yields, and the status code is 0.
                    val dto = e.toErrorResponse<ErrorResponseDTO<ErrorResponseDTO<Any>>>()
                    emit(ApiResult.HttpError(dto, 0))
                }
                // Returning here skips Success2, so a failure yields exactly one HttpError after
                // Loading.
                return@flow
            }
            // Success2 wraps the raw service result, not a data field.
            emit(ApiResult.Success2(result))
        }.onStart {
            emit(ApiResult.Loading)
        }

    /**
     * Each call returns a new lambda with a FlowCollector receiver, which is the shape onStart
     * accepts, so a Flow<ApiResult<*>> can start with Idle.
     */
    fun IdleStateEmitter(): suspend FlowCollector<ApiResult<*>>.() -> Unit = { emit(ApiResult.Idle) }

    fun LoadingStateEmitter(): suspend FlowCollector<ApiResult<*>>.() -> Unit = { emit(ApiResult.Loading) }

    /**
     * Returns a lambda that, when run on a collector, fetches by code and emits either Success
     * with the raw result or HttpError with the parsed error body and status.
     */
    fun FetchErrorMapper(code: String): suspend FlowCollector<ApiResult<*>>.() -> Unit = {
        runCatching {
            // runCatching also catches CancellationException, which is why onFailure rethrows it
            // before anything else.
            service.fetch(code)
        }.onSuccess {
            emit(ApiResult.Success(it))
        }.onFailure { error ->
            if (error is CancellationException) throw error
            val errorBody: ErrorResponseDTO<Any> =
                if (error is HttpException) {
                    runCatching {
                        // The error body is read once as a string. A missing body, a failed read
                        // or a failed parse falls back to parsing "{}".
                        error.response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any>>()
                            ?: "{}".parseJson<ErrorResponseDTO<Any>>()
                    }.getOrElse { "{}".parseJson<ErrorResponseDTO<Any>>() }
                } else {
                    "{}".parseJson<ErrorResponseDTO<Any>>()
                }

            // Non-HTTP failures get status 0, the same as in fetchAll.
            val failureStatusCode = if (error is HttpException) error.code() else 0

            emit(ApiResult.HttpError(errorBody, failureStatusCode))
        }
    }


    companion object {
        /**
         * Upper bound on concurrent price requests in mergeAvailabilityFlows.
         */
        private const val DEFAULT_FLOW_MERGE_SIZE = 10

        // Parses the HTTP error body; falls back to an empty JSON object when it is missing or unreadable.
        protected inline fun <reified T> Throwable.toErrorResponse(): T =
            if (this is HttpException) {
                // OkHttp's ResponseBody.string() reads and consumes the body, so the error body of
                // a given exception can be parsed only once.
                runCatching {
                    response()?.errorBody()?.string()?.toModel<T>() ?: "{}".toModel<T>()
                }.getOrElse { "{}".toModel<T>() }
            } else {
                "{}".toModel<T>()
            }

        @OptIn(ExperimentalStdlibApi::class)
        protected inline fun <reified T> String.toModel(): T {
            // A new Moshi instance and adapter are built on every call; KotlinJsonAdapterFactory
            // supplies reflection-based adapters for Kotlin classes.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<T>()
            return try {
                // A parse failure or a null result falls through to the fallback, which parses
                // "{}". That succeeds only when T can be built from an empty object, for example
                // when every property is nullable or has a default.
                requireNotNull(adapter.fromJson(this)) {
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                }
            } catch (primaryEx: Throwable) {
                try {
                    requireNotNull(adapter.fromJson("{}")) {
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    }
                } catch (fallbackEx: Exception) {
                    // This throws only when the fallback fails too, keeping the primary failure as
                    // the cause and dropping the fallback's exception.
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                                "Primary parsing failed for input: '${this}', " +
                                "and fallback parsing for '{}' also failed.",
                        primaryEx
                    )
                }
            }
        }
    }
}

/**
 * Parses this JSON string with Moshi; if that fails or yields null, parses "{}" instead.
 * Throws when the fallback fails as well, carrying the primary failure as the cause.
 */
private inline fun <reified T> String.parseJson(): T {
    // Builds a new Moshi instance per call, like toModel, but wraps the primary parse in
    // runCatching.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<T>()

    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // The primary error is kept as the cause, and the fallback exception e is discarded.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
