/*
 * Wraps one suspend API request in a cold flow that emits a single ApiResult: a success variant
 * carrying the response, or HttpError carrying an ErrorResponseDTO and a status code. For an
 * HttpException the error body is read as a string and parsed with Moshi. Any other failure gets
 * an empty-body DTO and code 0. Parsing retries with "{}" when the real body is missing,
 * unreadable or invalid, and throws IllegalStateException only if that fallback also fails.
 * CancellationException is rethrown first, so cancellation is never reported as an error.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offers.PTPOfferDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import app.api.rentalcar.RentalCarApi
import kotlinx.coroutines.flow.flow
import result.ApiResult
import retrofit2.HttpException

/**
 * Each collect call issues a fresh coordinate request through repository.service with the stored
 * latitude, longitude and radius.
 */
internal class ErrorMappingFlow(val repository: AccommodationRepository, val latitude: Double, val longitude: Double, val radius: Int) : Flow<ApiResult<GetReservationsResponse>> {
    /**
     * Built once per instance and reused by every parseErrorBody call on it.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    override suspend fun collect(collector: FlowCollector<ApiResult<GetReservationsResponse>>) {
        // Only the request sits inside try, so an exception thrown by the collector while
        // receiving Success is not turned into HttpError.
        val payload = try {
            repository.service.getByCoordinates(latitude, longitude, radius)
        } catch (throwable: Throwable) {
            // Without this check, cancelling the collecting coroutine would emit an HttpError with
            // code 0 instead of stopping.
            if (throwable is CancellationException) throw throwable
            if (throwable is HttpException) {
                // An unreadable or missing error body falls back to an empty DTO
                val parsed = runCatching {
                    throwable.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                // For example, a 404 response with an unparsable body becomes HttpError(DTO parsed
                // from "{}", 404).
                collector.emit(ApiResult.HttpError(parsed, throwable.code()))
            } else {
                val parsed = parseErrorBody("{}")
                // Code 0 marks failures with no HTTP status, such as I/O errors before any
                // response arrives.
                collector.emit(ApiResult.HttpError(parsed, 0))
            }
            // Returning here ends collection after the error, so at most one value is emitted per
            // collect.
            return
        }
        collector.emit(ApiResult.Success(payload))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(raw: String): ErrorResponseDTO<Any> {
        // The reified adapter call derives the full generic type ErrorResponseDTO<Any>, which
        // needs the experimental stdlib opt-in.
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            // Moshi returns null for the JSON literal "null"; turning that into an exception
            // routes it to the "{}" fallback as well.
            adapter.fromJson(raw)
                ?: throw IllegalArgumentException("Primary JSON string '$raw' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The primary parse failure is kept as the cause, and the fallback failure itself
                // is discarded.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + raw + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}

/**
 * 요청 결과를 [ApiResult]로 내보내는 패턴. 요청이 `HttpException`으로 실패하면
 * 오류 본문을 `ErrorResponseDTO`로 파싱하고, 그 밖의 실패는 코드 `0`으로 내보낸다.
 */
fun WeldaLorRepository.errorMappingFlow(
    departureStation: String,
    arrivalStation: String,
    date: String,
): Flow<ApiResult<ResponseDTO<List<PTPOfferDTO>>>> = flow {
    // Same single-emission contract as the class, but as an extension on WeldaLorRepository using
    // its service.
    val response = try {
        service.requestPtpOffers(departureStation, arrivalStation, date)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            emit(ApiResult.HttpError(e.toErrorResponse(), e.code()))
        } else {
            // Non-HTTP failures still pass through toErrorResponse, which yields the "{}" DTO for
            // them.
            emit(ApiResult.HttpError(e.toErrorResponse(), 0))
        }
        return@flow
    }
    emit(ApiResult.Success2(response))
}

/** `HttpException`의 오류 본문을 파싱하고, 본문이 없거나 실패하면 빈 객체(`{}`)로 대신한다. */
private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
    if (this is HttpException) {
        runCatching {
            response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                ?: parseErrorResponse("{}")
        }.getOrElse { parseErrorResponse("{}") }
    } else {
        parseErrorResponse("{}")
    }

/** 주어진 JSON을 파싱하고, 실패하면 `{}`를 다시 파싱한다. 둘 다 실패하면 예외를 던진다. */
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call, unlike the class, which reuses its
    // own.
    val errorAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        errorAdapter.fromJson(json)
            ?: throw IllegalArgumentException(
                "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
            )
    }.getOrElse { primaryError ->
        try {
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json +
                    "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}

/**
 * Same contract for a booking lookup by id; its error parsing uses the file-private parseErrorBody
 * below, not the class member.
 */
fun errorMappingFlow(
    service: RentalCarApi,
    bookingId: String,
): Flow<ApiResult<ResponseDTO<List<TalneVanDTO>>>> =
    flow {
        val result = try {
            // 1. 성공적인 API 호출 시 데이터만 방출
            service.getBooking(bookingId)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is HttpException) {
                // 2. HTTP 에러 처리 (본문을 읽거나 파싱하지 못하면 빈 JSON으로 대체)
                val errorDto =
                    runCatching {
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }

                // HttpError만 방출
                emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                // 3. 네트워크 오류 및 기타 예외 처리
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
            return@flow
        }
        emit(ApiResult.Success2(result))
    }

@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi =
        Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // 1. 일반적인 방식으로 파싱 시도
    val parsed =
        runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.",
                )
        }

    // 2. 파싱 성공 시 즉시 반환
    val primaryError = parsed.exceptionOrNull() ?: return parsed.getOrThrow()

    // 3. 폴백 처리: 빈 JSON '{}'은 모든 기본값을 가진 객체로 변환됩니다.
    return try {
        // Reached only when the primary parse failed; if this also fails, the primary exception,
        // not this one, becomes the cause.
        adapter.fromJson("{}")
            ?: throw IllegalArgumentException(
                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.",
            )
    } catch (e: Exception) {
        throw IllegalStateException(
            "Failed to convert JSON string to model of type " +
                ErrorResponseDTO::class.java.simpleName +
                ". Primary parsing failed for input: '" + json +
                "', and fallback parsing for '{}' also failed.",
            primaryError,
        )
    }
}
