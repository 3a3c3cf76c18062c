/*
 * Wraps each rental-car call on RentalCarApi in a cold Flow that first emits Loading and then
 * exactly one Success or failure value. Failures take one of two shapes. httpErrorOf gives an
 * HttpError carrying the server's parsed error body and status code. handleLegacyCatchError gives
 * an Error with a fixed message chosen by status code. Date-times are always sent as separate
 * "yyyy-MM-dd" date and "HH:mm" time strings. Most flows switch their upstream to Dispatchers.IO,
 * but invoke does not, and requestRentalCar is a bare suspend call with no Flow or error wrapping.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import app.booking.util.formatDateTimeWithPattern
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import preference.WaugPreference
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.api.rentalcar.RentalCarApi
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
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import result.ApiResult
import retrofit2.HttpException

/**
 * 렌탈카 예약 정보를 가져오는 Repository 클래스를 정의합니다.
 *
 * @property service API 서비스 인스턴스
 */
class RentalCarRepository(
    val preference: WaugPreference,
    val service: RentalCarApi,
) {

    /**
     * Creates a booking through createTalneVan with a single TalneVanParameter, sending the fixed
     * platform "android" and the stored preference.language. getInsurance makes the same request,
     * but this one reports failures as HttpError with the server body instead of a fixed-message
     * Error. It has no flowOn, so the request runs in the collector's context. A start of 09:05 is
     * sent as startTime "09:05".
     */
    internal operator fun invoke(
        carId: Long,
        insuCode: String,
        takeOverDeliveryCode: Int?,
        returnDeliveryCode: Int?,
        from: LocalDateTime,
        to: LocalDateTime
    ) = flow {
        // The try is an expression, so a failure emits its error and returns before reaching the
        // Success emit; each run emits at most one result after Loading.
        val response = try {
            service.createTalneVan(
                "android",
                preference.language,
                listOf(
                    TalneVanParameter(
                        carId = carId,
                        insuCode = insuCode,
                        takeOverDeliveryCode = takeOverDeliveryCode,
                        returnDeliveryCode = returnDeliveryCode,
                        startDate = from.formatDateTimeWithPattern("yyyy-MM-dd"),
                        startTime = from.formatDateTimeWithPattern("HH:mm"),
                        endDate = to.formatDateTimeWithPattern("yyyy-MM-dd"),
                        endTime = to.formatDateTimeWithPattern("HH:mm")
                    )
                )
            )
        } catch (e: Throwable) {
            emit(httpErrorOf(e))
            return@flow
        }
        // Emits Success2 rather than the Success used by every other flow here, so collectors of
        // this flow must handle that variant.
        emit(ApiResult.Success2(response))
    }.onStart { emit(ApiResult.Loading) }

    /**
     * A failed body read or parse still gives an HttpError. A missing body is parsed as "{}".
     * Non-HTTP failures, such as I/O or serialization errors, are reported with status 0. This
     * keeps them apart from real HTTP codes.
     */
    private fun httpErrorOf(e: Throwable): ApiResult.HttpError = if (e is HttpException) {
        // runCatching covers both reading the error body stream and parsing it. A null response or
        // null body goes straight to "{}". If parseErrorResponse throws even after its own
        // fallback, getOrElse tries "{}" once more, and a failure there is not caught.
        val errorResponse = runCatching {
            e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                ?: parseErrorResponse("{}")
        }.getOrElse { parseErrorResponse("{}") }
        // e.code() is the HTTP status of the failed response, for example 404, and is stored
        // beside the parsed body.
        ApiResult.HttpError(errorResponse, e.code())
    } else {
        ApiResult.HttpError(parseErrorResponse("{}"), 0)
    }

    // Parses the error body; falls back to an empty object when the primary input can't be parsed.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A fresh Moshi instance and adapter are built on every call. KotlinJsonAdapterFactory
        // maps JSON onto the Kotlin constructor by reflection, so "{}" parses only if every
        // required property of ErrorResponseDTO has a default value.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // fromJson returns null for the JSON literal null. That case is turned into an exception
        // so it takes the same "{}" fallback as malformed input. For example, input "null" gives
        // null, then IllegalArgumentException, then a parse of "{}".
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The thrown IllegalStateException carries the primary parse failure as its cause,
                // not the fallback failure, and the message includes the original input text.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    /**
     * An Error with the message for the failure: [notFoundMessage] for HTTP 404, [forbiddenMessage]
     * for 403, [defaultMessage] otherwise (and where the specific message is null). The status code
     * is kept (0 without an HTTP response).
     */
    private fun handleLegacyCatchError(
        exception: Throwable,
        notFoundMessage: String? = null,
        forbiddenMessage: String? = null,
        defaultMessage: String,
    ): ApiResult.Error {
        // Anything that is not an HttpException, such as an I/O or parsing failure, gets code 0,
        // which matches none of the branches below.
        val code = (exception as? HttpException)?.code() ?: 0
        // A matching branch with a null message still falls back. For example, code 404 with
        // notFoundMessage left null yields defaultMessage.
        val message = when (code) {
            404 -> notFoundMessage
            403 -> forbiddenMessage
            else -> null
        } ?: defaultMessage
        // The chosen message is stored both inside the error DTO and as the Error's own message,
        // so readers of either get the same text.
        return ApiResult.Error(ErrorResponseDTO<Any>(message = message), code, message)
    }

    /**
     * Lists the agencies offering cars for the period. The carId parameter is passed to
     * getAgencies as areaId. Error handling is written inline rather than through httpErrorOf, but
     * it yields the same result: HttpError with the parsed body and the HTTP status, or 0.
     */
    fun getAvailableCars(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime
    ): Flow<ApiResult<ResponseDTO<List<AgencyCardDTO>>>> = flow<ApiResult<ResponseDTO<List<AgencyCardDTO>>>> {
        // runCatching around the suspend call lets the onSuccess and onFailure lambdas emit. They
        // are inline and run in the same flow coroutine.
        runCatching {
            service.getAgencies(
                areaId = carId,
                startDate = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startTime = startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDate = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endTime = endDateTime.formatDateTimeWithPattern("HH:mm")
            )
        }.onSuccess { result ->
            emit(ApiResult.Success(result))
        }.onFailure { e ->
            // 오류 응답 본문을 변환하고, 실패하면 빈 JSON("{}")으로 대체합니다.
            val errorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<ErrorResponseDTO<Any>>()
            // parsedError is null for a non-HTTP failure. It is also null when reading or parsing
            // the body, fallback included, threw, because getOrNull swallows that.
            val parsedError: ErrorResponseDTO<Any>? = if (e is HttpException) {
                runCatching {
                    // A missing response or error body is parsed as "{}", the same as an empty
                    // object from the server.
                    val json = e.response()?.errorBody()?.string() ?: "{}"
                    runCatching {
                        errorAdapter.fromJson(json)
                            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
                    }.getOrElse { primaryError ->
                        try {
                            errorAdapter.fromJson("{}")
                                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                        } catch (fallbackError: Exception) {
                            throw IllegalStateException(
                                "Failed to convert JSON string to model of type " +
                                    ErrorResponseDTO::class.java.simpleName +
                                    ". Primary parsing failed for input: '" + json +
                                    "', and fallback parsing for '{}' also failed.",
                                primaryError,
                            )
                        }
                    }
                }.getOrNull()
            } else {
                null
            }
            // When no body was parsed, "{}" is parsed here, with one retry of "{}". If both
            // attempts fail, the IllegalStateException escapes the flow instead of being emitted.
            val fallbackError: ErrorResponseDTO<Any> = parsedError ?: runCatching {
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Primary JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { primaryError ->
                try {
                    errorAdapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (fallbackException: Exception) {
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '{}', and fallback parsing for '{}' also failed.",
                        primaryError,
                    )
                }
            }
            // Status comes from the HttpException when there is one, otherwise 0. This matches
            // httpErrorOf, so collectors can treat both paths alike.
            if (e is HttpException) {
                emit(ApiResult.HttpError(fallbackError, e.code()))
            } else {
                emit(ApiResult.HttpError(fallbackError, 0))
            }
        }
    }.onStart {
        // flowOn applies to every operator above it, so this Loading emission and the network call
        // both run on Dispatchers.IO.
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Loads one rental car by id through getObneVan. On failure, a 404 gets its own not-found
     * message, while a 403 uses the default message because forbiddenMessage is null.
     */
    fun getCarDetail(
        rentalCarId: Long,
    ) = flow {
        val result = try {
            service.getObneVan(
                id = rentalCarId,
            )
        } catch (e: Throwable) {
            // The error is emitted as the flow's only result after Loading, and the return below
            // stops Success from also being emitted.
            emit(
                handleLegacyCatchError(
                    exception = e,
                    notFoundMessage = "예약 정보를 찾을 수 없습니다.",
                    forbiddenMessage = null,
                    defaultMessage = "예약 정보 조회 중 오류가 발생했습니다.",
                ),
            )
            return@flow
        }
        emit(ApiResult.Success(result))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * Fetches agency model prices for one rental car over the period. Arguments are passed by
     * position, so their order of id, start date, start time, end date and end time must match
     * getAgencyModels.
     */
    fun getCarPrices(
        rentalCarId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ) = flow {
        val result = try {
            service.getAgencyModels(
                rentalCarId,
                startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endDateTime.formatDateTimeWithPattern("HH:mm")
            )
        } catch (e: Throwable) {
            // 404 has a specific not-found message, and every other status, or 0 for non-HTTP
            // failures, gets the default message.
            emit(
                handleLegacyCatchError(
                    exception = e,
                    notFoundMessage = "차량에 대한 요금 정보를 찾을 수 없습니다.",
                    forbiddenMessage = null,
                    defaultMessage = "차량 요금 정보 조회 중 오류가 발생했습니다.",
                ),
            )
            return@flow
        }
        emit(ApiResult.Success(result))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * Looks up a booking by its booking number. The server answers with a list of TalneVanDTO, and
     * failures become a fixed-message Error that keeps the status code.
     */
    fun getBooking(bookingNumber: String): Flow<ApiResult<ResponseDTO<List<TalneVanDTO>>>> = flow {
        val resp = try {
            service.getBooking(bookingNumber)
        } catch (e: Throwable) {
            // Only the default message is passed here, so 404 and 403 get it too.
            emit(handleLegacyCatchError(e, defaultMessage = "예약 정보"))
            return@flow
        }
        emit(ApiResult.Success(resp))
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Requests the refund (cancellation) of one booking; the refunded booking comes back. Failures
     * are HttpError with the server's error body.
     */
    fun getBookingDetail(
        bookingNumber: String,
        bookingId: Long,
        reason: String,
    ): Flow<ApiResult<ResponseDTO<TalneVanDTO>>> = flow {
        val resp = try {
            // The booking number and id both go in the request, and the free-text reason is
            // wrapped in RefundOTABody as the request body.
            service.requestRefund(
                bookingNumber,
                bookingId,
                RefundOTABody(reason)
            )
        } catch (e: Throwable) {
            emit(httpErrorOf(e))
            return@flow
        }
        emit(ApiResult.Success(resp))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * Unlike the other methods, this returns the service result directly, with no Flow, no Loading
     * and no catch, so any exception reaches the caller. The type is fixed to "rentalCar", and
     * each enum is sent as its value.
     */
    suspend fun requestRentalCar(
        page: Int,
        size: Int,
        filter: ReservationStatus,
        sort: ReservationSortField,
        direction: SortDirection,
    ) = service.searchBookings(
        page = page,
        size = size,
        type = "rentalCar",
        filter = filter.value,
        sort = sort.value,
        direction = direction.value,
    )

    /**
     * Loads all rental-car areas through getRentalCarAreas. Failures become HttpError with the
     * server body, the same as getBookingDetail.
     */
    fun getRentalCarList(): Flow<ApiResult<ResponseDTO<List<RentalCarAreaDTO>>>> = flow<ApiResult<ResponseDTO<List<RentalCarAreaDTO>>>> {
        val response = try {
            service.getRentalCarAreas()
        } catch (e: Throwable) {
            emit(httpErrorOf(e))
            return@flow
        }
        emit(ApiResult.Success(response))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * Loads the rental common codes through getRentalCarCodes. HttpException is caught before
     * Exception because it is itself an Exception, and reversing the order would send HTTP
     * failures down the message-only path.
     */
    fun getRentalOptions(): Flow<ApiResult<ResponseDTO<RCCommonCodeDataDTO>>> = flow {
        val response = try {
            service.getRentalCarCodes()
        } catch (e: HttpException) {
            // An HTTP error keeps the server's error body and status code.
            emit(httpErrorOf(e))
            return@flow
        } catch (e: Exception) {
            // Other exceptions become an Error holding only the exception message, or the default
            // when the message is null, so no status code is kept. Throwables that are not
            // Exceptions are not caught here.
            emit(ApiResult.Error(e.message ?: "렌탈 옵션 조회 중 오류가 발생했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * Books the car with the chosen insurance and delivery places; the answer is the order
     * number.
     */
    fun getInsurance(
        carId: Long,
        insuCode: String,
        takeOverDeliveryCode: Int?,
        returnDeliveryCode: Int?,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Flow<ApiResult<ResponseDTO<String>>> = flow {
        // Sends the same createTalneVan request as invoke. Failures here become a fixed-message
        // Error that keeps the status code, and the call runs on Dispatchers.IO.
        val response = try {
            service.createTalneVan(
                "android",
                preference.language,
                listOf(
                    TalneVanParameter(
                        carId = carId,
                        insuCode = insuCode,
                        takeOverDeliveryCode = takeOverDeliveryCode,
                        returnDeliveryCode = returnDeliveryCode,
                        startDate = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                        startTime = startDateTime.formatDateTimeWithPattern("HH:mm"),
                        endDate = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                        endTime = endDateTime.formatDateTimeWithPattern("HH:mm"),
                    )
                )
            )
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "차량 보험 정보를 불러오는데 실패했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))
    }
        .onStart {
            emit(ApiResult.Loading)
        }.flowOn(Dispatchers.IO)

    /**
     * Loads the full detail of one rental car. Any failure gets the single default message, with
     * the status code kept, or 0.
     */
    fun getRentalDetail(rentalCarId: Long): Flow<ApiResult<ResponseDTO<RentalCarDetailDTO>>> = flow<ApiResult<ResponseDTO<RentalCarDetailDTO>>> {
        val response = try {
            service.getRentalCarDetail(rentalCarId)
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "차량 상세 정보를 불러오는 데 실패했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches prices for one model code within an area over the period. areaId and modelCode are
     * passed by position, ahead of the four date and time strings.
     */
    fun getModelPrices(
        areaId: Long,
        modelCode: String,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Flow<ApiResult<ResponseDTO<RentalCarCardDTO>>> = flow<ApiResult<ResponseDTO<RentalCarCardDTO>>> {
        val response = try {
            service.getAreaModel(
                areaId,
                modelCode,
                startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endDateTime.formatDateTimeWithPattern("HH:mm"),
            )
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "모델 가격 정보를 불러오는데 실패했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))

    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Loads the popular areas through getPopularAreas. It has the same Loading, Success and Error
     * shape as getRentalDetail.
     */
    fun getRegions(): Flow<ApiResult<ResponseDTO<List<RentalCarAreaDTO>>>> = flow<ApiResult<ResponseDTO<List<RentalCarAreaDTO>>>> {
        val response = try {
            service.getPopularAreas()
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "지역 정보를 불러오는데 실패했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Prices one car over the period, optionally per driver. driverBirthday is forwarded as the
     * caller gives it, with no format check or conversion here.
     */
    fun getRentalsByPeriod(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        driverBirthday: String? = null,
        over1YearDrivingCareer: Boolean? = null,
    ): Flow<ApiResult<ResponseDTO<List<RentalCostDTO>>>> = flow<ApiResult<ResponseDTO<List<RentalCostDTO>>>> {
        val response = try {
            // A null over1YearDrivingCareer is passed through unchanged (Retrofit leaves it out).
            service.getRentalCarPrices(
                id = carId,
                startDate = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startTime = startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDate = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endTime = endDateTime.formatDateTimeWithPattern("HH:mm"),
                driverBirthday = driverBirthday,
                over1YearDrivingCareer = over1YearDrivingCareer,
            )
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "기간별 렌탈 정보를 불러오는데 실패했습니다."))
            return@flow
        }
        emit(ApiResult.Success(response))
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * Lists area models in the order named by sort, which is passed through as given. A failure
     * keeps only the exception message and no status code.
     */
    fun getSortedCars(
        areaId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        sort: String
    ): Flow<ApiResult<ResponseDTO<List<RentalCarCardDTO>>>> = flow<ApiResult<ResponseDTO<List<RentalCarCardDTO>>>> {
        val result = try {
            service.getAreaModels(
                areaId = areaId,
                startDate = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startTime = startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDate = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endTime = endDateTime.formatDateTimeWithPattern("HH:mm"),
                sort = sort
            )
        } catch (e: Throwable) {
            // Uses the Error constructor that takes only a message, so the status code is lost
            // even when the failure is an HTTP error.
            emit(ApiResult.Error(e.message ?: "새로고침 중 오류가 발생했습니다."))
            return@flow
        }
        emit(ApiResult.Success(result))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)
}
