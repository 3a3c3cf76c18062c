/*
 * Turns a remote service call into `ApiResult` values: a successful response becomes `Success2`,
 * and any thrown error becomes `HttpError` carrying a parsed `ErrorResponseDTO` and a status code.
 * The same mapping appears three times: as an invocable class, as a `FlowCollector` extension, and
 * as a cold `flow` inside `RentalCarRemoteSource`. Every variant parses error bodies with Moshi
 * and falls back to parsing `"{}"` when the body is missing or unreadable. For example, a 404
 * whose body is not JSON becomes `HttpError(<DTO parsed from {}>, 404)`, and an `IOException`
 * becomes `HttpError(<DTO parsed from {}>, 0)`.
 */
package app.remote

import app.remote.RentalCarRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Holds the query for a train lookup; `startHour` is sent as its decimal string, and the goods
 * type is fixed to `"ALL"`.
 */
class ErrorMappingFlow2(
    private val repository: TrainBookingRepository,
    private val depStation: String,
    private val arrStation: String,
    private val date: String,
    private val startHour: Int,
    private val passengerCount: Int
) {
    /**
     * Emits at most one value per call. It throws only when even `"{}"` cannot be parsed into
     * `ErrorResponseDTO`, in which case the `IllegalStateException` escapes the catch block.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        try {
            // 2) 원격 API 호출 시도
            val dto = repository.service.requestTrains(
                goodsNumberType  = "ALL",
                departureStationCode = depStation,
                arrivalStationCode = arrStation,
                runDate          = date,
                runTime          = startHour.toString(),
                adultCount       = passengerCount
            )
            collector.emit(ApiResult.Success2(dto))
        } catch (e: Throwable) {
            // 3) HttpException이 아니면 code = 0
            val code = if (e is HttpException) e.code() else 0

            // 4) HttpException일 때만 errorBody()?.string()을 ErrorResponseDTO로 파싱 시도
            //    본문이 없거나 읽기/파싱에 실패한 경우, 또는 HttpException이 아닌 경우는 {}를 파싱
            val parsedErrorDto = if (e is HttpException) {
                // Wraps both reading the body and parsing it, so a null response, a null body or a
                // read failure all end in the `"{}"` fallback.
                runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                        ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
            } else {
                parseErrorBody("{}")
            }

            collector.emit(
                ApiResult.HttpError(
                    errorResponse = parsedErrorDto,
                    code = code
                )
            )
        }
    }

    /**
     * Moshi를 이용해 raw JSON 문자열을 ErrorResponseDTO로 변환하는 헬퍼 함수.
     * 실패 시 빈 객체({})로 다시 파싱하고, 그것마저 실패하면 IllegalStateException을 던진다.
     */
    private fun parseErrorBody(bodyString: String): ErrorResponseDTO<Any> {
        // Builds a new Moshi instance on every call. `KotlinJsonAdapterFactory` lets Moshi build
        // the Kotlin DTO by reflection.
        val moshi = com.squareup.moshi.Moshi.Builder()
            .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // The first attempt treats a null result from Moshi, such as for input `"null"`, as a
        // failure, so it reaches the same fallback as malformed JSON.
        val primary = runCatching {
            adapter.fromJson(bodyString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$bodyString' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        return primary.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // The primary error is kept as the cause, so the original parse problem stays
                // visible in the stack trace.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + bodyString +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}

/**
 * Extension form of the same mapping for a refund-detail lookup, using `parseJson` instead of a
 * class helper.
 */
suspend fun FlowCollector<ApiResult<*>>.errorMappingFlow2(
    repository: WeldaLorRepository,
    id: Long,
) {
    val res = try {
        repository.service.getPtpRefundDetail(id)
    } catch (e: Throwable) {
        if (e is HttpException) {
            val errorResponse = runCatching {
                e.response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any>>()
                    ?: "{}".parseJson<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".parseJson<ErrorResponseDTO<Any>>() }
            // Status code comes from the HTTP response. The non-HTTP branch below uses 0.
            emit(ApiResult.HttpError(errorResponse, e.code()))
        } else {
            emit(ApiResult.HttpError("{}".parseJson<ErrorResponseDTO<Any>>(), 0))
        }
        // The early return makes the `try` expression's type the service result, and it keeps
        // `Success2` from being emitted after an error.
        return
    }
    emit(ApiResult.Success2(res))
}

// Parses the string with a fresh Moshi instance, falling back to an empty JSON object on failure.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.parseJson(): T {
    // Reified `T` lets `adapter<T>()` resolve the concrete type at each call site, because the
    // function is inlined.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}

/**
 * Wraps rental-car detail lookups as a cold `Flow` that emits one `ApiResult` per collection.
 */
class RentalCarRemoteSource(private val repository: RentalCarRepository) {

    @OptIn(ExperimentalStdlibApi::class)
    fun getRentalCarFlow2(id: Long): Flow<ApiResult<*>> = flow {
        val res = try {
            repository.service.getRentalCarDetail(id)
        } catch (e: Throwable) {
            // Moshi setup for parsing error body
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

            // The local parser reuses the adapter built above for every parse within one failure.
            fun parseErrorBody(errorBodyString: String): ErrorResponseDTO<Any> {
                return runCatching {
                    errorAdapter.fromJson(errorBodyString)
                        ?: throw IllegalArgumentException(
                            "Primary JSON string '$errorBodyString' parsed to null by Moshi, but type T is non-nullable."
                        )
                }.getOrElse { primaryError ->
                    // 파싱 실패 시 빈 객체 폴백
                    try {
                        errorAdapter.fromJson("{}")
                            ?: throw IllegalArgumentException(
                                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                            )
                    } catch (fallbackError: Exception) {
                        throw IllegalStateException(
                            "Failed to convert JSON string to model of type " +
                                ErrorResponseDTO::class.java.simpleName +
                                ". Primary parsing failed for input: '" + errorBodyString +
                                "', and fallback parsing for '{}' also failed.",
                            primaryError
                        )
                    }
                }
            }

            when (e) {
                is HttpException -> {
                    val errorData = runCatching {
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                    emit(ApiResult.HttpError(errorData, e.code()))
                }
                else -> {
                    val errorData = parseErrorBody("{}")
                    emit(ApiResult.HttpError(errorData, 0))
                }
            }
            // Leaves the flow builder so `Success2` is emitted only when the call returned
            // normally.
            return@flow
        }
        emit(ApiResult.Success2(res))
    }
}
