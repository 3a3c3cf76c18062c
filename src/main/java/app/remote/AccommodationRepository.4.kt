package app.remote

import app.api.LocationDataSource
import app.preference.AppPreference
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

/**
 * Each observe method returns a cold flow, so every collection repeats the remote request. Each
 * emits a start state via onStart, then one Error, Exception or Success value per handler the
 * chain invokes.
 */
class AccommodationRepository(
    private val waugPreference: AppPreference,
    private val service: LocationDataSource
) {
    /**
     * Only the success branch emits here, so when the call does not succeed, collectors see
     * Loading and then completion with no further value.
     */
    fun observeAccommodation(accommodationId: Long): Flow<ApiResult<Accommodation>> {
        return flow {
            service.requestRemoteCall { service.getAccommodation(accommodationId) }.success {
                emit(ApiResult.Success(it.data))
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
        // The dates go out as ISO_LOCAL_DATE text (yyyy-MM-dd). Callers of observeCreateBooking
        // and observeAgentPriceQuote must pass strings that are already formatted.
        return flow {
            service.schedule(
                accommodationIds,
                checkInDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                checkOutDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                adults,
                children,
                onlyUniqueRoom
            )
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

    fun observeAvailabilityByArea(
        areaIds: List<Long>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adults: Int,
        children: List<Int>
    ): Flow<ApiResult<*>> {
        // The declared type is ApiResult<*> because this flow mixes GetReservationResponse results
        // with the GetAccommodationPricesResponse results merged in below.
        return flow<ApiResult<GetReservationResponse>> {
            service.getAccommodationByArea(areaIds)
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

                // transformLatest cancels any price requests still in flight when a newer upstream
                // value arrives. Loading, Error and Exception results are passed through without
                // starting any price requests.
                if (result is ApiResult.Success) {
                    // The number of items in the area response sets how many indexed price
                    // requests follow. The requests use areaIds as their accommodationIds
                    // argument.
                    val roomCount = result.data.items.size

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
     * Each index becomes its own claimRoomsAndTime request, with at most DEFAULT_FLOW_MERGE_SIZE
     * running at once. Results arrive in completion order, not index order. An error for one index
     * does not stop the others.
     */
    private fun mergeAvailabilityFlows(
        roomCount: Int,
        accommodationIds: List<Long>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adults: Int,
        children: List<Int>
    ): Flow<ApiResult<GetAccommodationPricesResponse>> {
        // Indices run from 0 up to and including roomCount
        return (0..roomCount).asFlow()
            .flatMapMerge(DEFAULT_FLOW_MERGE_SIZE) { index ->
                flow<ApiResult<GetAccommodationPricesResponse>> {
                    // This inner flow has its own flowOn because the outer transformLatest runs in
                    // the collector's context, after the upstream flowOn.
                    service.claimRoomsAndTime(
                        accommodationIds = accommodationIds,
                        index = index,
                        fromDate = checkInDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                        toDate = checkOutDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                        adult = adults,
                        children = children
                    ).error { error, code, message ->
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
            // Inside the error lambda, the name code refers to the server error code, which
            // shadows this method's code parameter. The same shadowing applies in
            // observeRoomTypesByCode and observeReservationByCode.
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
     * This flow starts with Idle, not Loading, as fetchByCoordinates also does. Collectors that
     * wait for Loading will not see it here.
     */
    fun observeBooking(bookingNumber: String): Flow<ApiResult<Booking>> {
        return flow {
            service.requestRemoteCall { service.getBooking(bookingNumber) }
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
                }.success {
                    emit(ApiResult.Success(data = it.data))
                }
        }.onStart { emit(ApiResult.Idle) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * This calls the service directly instead of returning a flow, and it runs in the caller's
     * context. The third argument is a fixed string.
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
     * Collecting this flow twice submits the booking twice, because the create call runs again on
     * each collection.
     */
    fun observeCreateBooking(
        checkInDate: String,
        checkOutDate: String,
        accommodationCreateBookingParameter: AccommodationCreateBookingParameter
    ): Flow<ApiResult<Booking>> {
        return flow {
            service.requestRemoteCall {
                service.createBooking(
                    checkInDate,
                    checkOutDate,
                    accommodationCreateBookingParameter
                )
            }.error { error, code, message ->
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
     * limit defaults to 10 results. The success branch emits the whole response rather than its
     * data field, as the room type, accommodations-by-ids and price quote flows also do.
     */
    fun fetchByCoordinates(
        latitude: Double,
        longitude: Double,
        limit: Int = 10
    ): Flow<ApiResult<GetReservationsResponse>> = flow {
        service
            .getByCoordinates(latitude, longitude, limit)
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
     * The first value emitted is StartObserving rather than Loading.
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

    fun observeAccommodationsByIds(aIds: List<Long>): Flow<ApiResult<GetAccommodationsResponse>> {
        return flow {
            service.getAccommodations(
                aIds
            ).error { error, code, message ->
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
     * The currency comes from the preference each time this is called, so a currency change
     * applies to the next request.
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
     * Like observeCreateBooking, each collection sends a new cancellation request.
     */
    fun observeCancellation(
        bookingNumber: String,
        memberId: Long,
        reason: String
    ): Flow<ApiResult<BookingOtaResponse>> {
        return flow {
            service.requestRemoteCall { service.cancelBooking(bookingNumber, memberId, reason) }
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

    companion object {
        /**
         * This is the maximum number of per-index price requests that mergeAvailabilityFlows keeps
         * running at the same time.
         */
        private const val DEFAULT_FLOW_MERGE_SIZE = 10
    }
}
