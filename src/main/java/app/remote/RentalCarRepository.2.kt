package app.remote

import Ia.Moshi
import Ia.adapter
import app.booking.util.formatDateTimeWithPattern
import Ma.KotlinJsonAdapterFactory
import preference.WaugPreference
import Vg.ReservationSortField
import Vg.ReservationStatus
import Vg.SortDirection
import Zg.RentalCarApi
import kr.co.belrato.core.model.response.ErrorResponseDTO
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
internal class RentalCarRepository(
    private val waugPreference: WaugPreference,
    private val service: RentalCarApi,
) {
    fun getAvailableCars(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime
    ): Flow<ApiResult<List<Agency>>> = flow<ApiResult<List<Agency>>> {
        runCatching {
            val result = service.getAgencies(
                rentalCarId = carId,
                startDate = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                startTime = startDateTime.formatDateTimeWithPattern("HH:mm"),
                endDate = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd"),
                endTime = endDateTime.formatDateTimeWithPattern("HH:mm")
            )
            emit(ApiResult.Success(result))
        }.onFailure { e ->
            // 오류 응답 본문을 변환하고, 실패하면 빈 JSON("{}")으로 대체합니다.
            val errorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<ErrorResponseDTO<Any>>()
            // Only an HttpException carries a response body to read. Any other failure skips
            // straight to the blank "{}" model below.
            val parsedError: ErrorResponseDTO<Any>? = if (e is HttpException) {
                runCatching {
                    // A missing response or a missing error body is parsed as "{}", so the caller
                    // still gets a blank ErrorResponseDTO.
                    val json = e.response()?.errorBody()?.string() ?: "{}"
                    // This parses the body first and retries with "{}" if it throws or yields
                    // null. If both attempts fail, the thrown IllegalStateException is turned into
                    // null by the runCatching that encloses this block.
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
            // A failed body parse ends up here as null and is replaced by a model parsed from
            // "{}". If even that fails, the IllegalStateException is thrown outside every
            // runCatching and reaches the collector.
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
            // Failures that are not HTTP errors are still reported as HttpError, with code 0. A
            // caller that wants to tell transport errors apart must check for code 0.
            if (e is HttpException) {
                emit(ApiResult.HttpError(fallbackError, e.code()))
            } else {
                emit(ApiResult.HttpError(fallbackError, 0))
            }
        }
    }.onStart {
        // Loading is always emitted before the request starts. Because it sits ahead of flowOn, it
        // also runs on Dispatchers.IO.
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun getCarDetail(
        rentalCarId: Long,
    ) = flow {
        try {
            val result =
                service.getRentalCarDetail(
                    rentalCarId = rentalCarId,
                )
            emit(ApiResult.Success(result))
        } catch (e: Throwable) {
            // This passes forbiddenMessage = null explicitly, while the other arguments are given
            // as custom Korean texts.
            emit(
                handleLegacyCatchError(
                    exception = e,
                    notFoundMessage = "예약 정보를 찾을 수 없습니다.",
                    forbiddenMessage = null,
                    defaultMessage = "예약 정보 조회 중 오류가 발생했습니다.",
                ),
            )
        }
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    fun getCarPrices(
        rentalCarId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ) = flow {
        try {
            // This uses formatDateTime() with its default format, not the explicit patterns used
            // by the other requests.
            val result = service.getCarPrices(rentalCarId, startDateTime.formatDateTime(), endDateTime.formatDateTime())
            emit(ApiResult.Success(result))
        } catch (e: Throwable) {
            emit(
                handleLegacyCatchError(
                    exception = e,
                    notFoundMessage = "차량에 대한 요금 정보를 찾을 수 없습니다.",
                    forbiddenMessage = null,
                    defaultMessage = "차량 요금 정보 조회 중 오류가 발생했습니다.",
                ),
            )
        }
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun getBooking(bookingNumber: String): Flow<ApiResult<RentalBooking>> = flow {
        try {
            val resp = service.getRentalBooking(bookingNumber)
            emit(ApiResult.Success(resp))
        } catch (e: Throwable) {
            // Only the default message is passed here. The not-found and forbidden messages keep
            // the defaults of handleLegacyCatchError.
            emit(handleLegacyCatchError(e, defaultMessage = "예약 정보"))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun cancelBooking(
        bookingNumber: String,
        cancelChargePrice: Long,
        reason: String,
    ): Flow<ApiResult<Unit>> = flow {
        try {
            val resp = service.cancelRentalBooking(
                bookingNumber,
                RentalCarCancellationBody(cancelChargePrice, reason)
            )
            // The response is not read. Any call that does not throw is reported as Success(Unit).
            emit(ApiResult.Success<Unit>(Unit))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "예약 취소"))
        }
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * This is a plain suspend call, with no Flow and no Loading state. Exceptions reach the caller
     * unchanged. The type is always "rentalCar", and each enum is sent as its value.
     */
    suspend fun requestRentalCar(
        page: Int,
        size: Int,
        status: ReservationStatus,
        sortBy: ReservationSortField,
        sortOrder: SortDirection,
    ) = service.searchBookings(
        page = page,
        size = size,
        type = "rentalCar",
        status = status.value,
        sortBy = sortBy.value,
        sortOrder = sortOrder.value,
    )

    fun getRentalCarList(): Flow<ApiResult<List<RentalCar>>> = flow {
        try {
            val response = service.getRentalCarList()
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
        }
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    fun getRentalOptions(): Flow<ApiResult<List<RentalOption>>> = flow {
        try {
            val response = service.getRentalOptions()

            // This endpoint returns a Response, so an HTTP error does not throw. It is handled
            // through isSuccessful, and a successful reply with a null body becomes an Error.
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiResult.Success(data))
                } ?: emit(ApiResult.Error("데이터가 없습니다."))
            } else {
                val errorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<ErrorResponseDTO<Any>>()
                val errorBodyString = response.errorBody()?.string()
                val errorResponse = runCatching {
                    // A null error body becomes "", which does not parse, so the "{}" model is
                    // used in its place.
                    errorAdapter.fromJson(errorBodyString ?: "")
                }.getOrNull()
                val emptyResponse = runCatching {
                    errorAdapter.fromJson("{}")
                }.getOrNull()
                emit(ApiResult.HttpError(errorResponse ?: emptyResponse!!, response.code()))
            }
        } catch (e: Exception) {
            // Only Exception is caught here, so any Error subtype propagates to the collector.
            emit(ApiResult.Error(e.message ?: "렌탈 옵션 조회 중 오류가 발생했습니다."))
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun getInsurance(
        carId: Long,
        insuCode: String,
        maxAdultCount: Int?,
        maxChildCount: Int?,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Flow<ApiResult<List<RentalCarInsurance>>> = flow {
        try {
            val response =
                service.getInsurance(
                    rentalCarId = carId,
                    carInsuranceId = insuCode,
                    maxAdultCount = maxAdultCount,
                    maxChildCount = maxChildCount,
                    startDt = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                    endDt = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                )
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "차량 보험 정보를 불러오는데 실패했습니다."))
        }
    }
        .onStart {
            emit(ApiResult.Loading)
        }.flowOn(Dispatchers.IO)

    fun getRentalDetail(rentalCarId: Long): Flow<ApiResult<RentalCarDetail>> = flow<ApiResult<RentalCarDetail>> {
        try {
            val response = service.getRentalDetail(rentalCarId)
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "차량 상세 정보를 불러오는 데 실패했습니다."))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun getModelPrices(
        carId: Long,
        modelCode: String,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
    ): Flow<ApiResult<List<RentalCarModelPrice>>> = flow<ApiResult<List<RentalCarModelPrice>>> {
        try {
            val response = service.getModelPrices(
                carId,
                modelCode,
                startDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                endDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
            )
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "모델 가격 정보를 불러오는데 실패했습니다."))
        }

    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun getRegions(): Flow<ApiResult<List<RentalState>>> = flow<ApiResult<List<RentalState>>> {
        try {
            val response = service.getRegions()
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "지역 정보를 불러오는데 실패했습니다."))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun getRentalsByPeriod(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        filterCode: String? = null,
        isActive: Boolean? = null,
    ): Flow<ApiResult<List<RentalState>>> = flow<ApiResult<List<RentalState>>> {
        try {
            // A null filterCode or isActive is passed through unchanged, as written by the call.
            val response = service.getRentalsByPeriod(
                carId = carId,
                startDt = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                endDt = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                filterCode = filterCode,
                isActive = isActive,
            )
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            emit(handleLegacyCatchError(e, defaultMessage = "기간별 렌탈 정보를 불러오는데 실패했습니다."))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    fun getSortedCars(
        carId: Long,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        sort: String
    ): Flow<ApiResult<List<RentalCarModelGroup>>> = flow<ApiResult<List<RentalCarModelGroup>>> {
        try {
            val result = service.getSortedCars(
                rentalCarId = carId,
                startDateTime = startDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                endDateTime = endDateTime.formatDateTimeWithPattern("yyyy-MM-dd'T'HH:mm:ss"),
                sortBy = sort
            )
            emit(ApiResult.Success(result))
        } catch (e: Throwable) {
            // Every failure, including HTTP errors, becomes a plain Error carrying the exception
            // message. No status code or parsed body is kept.
            when (e) {
                else -> {
                    emit(ApiResult.Error(e.message ?: "새로고침 중 오류가 발생했습니다."))
                }
            }
        }
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)
}
