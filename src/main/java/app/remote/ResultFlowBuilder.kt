/*
 * Fetches a rental car's agency models for a date-time window and emits the outcome as an
 * ApiResult, to be run as a flow body after the loading emitter. A successful call emits Success2
 * with the raw response. Any failure emits HttpError with a Moshi-parsed error body: the HTTP
 * status for HttpException, and 0 for anything else.
 */
package app.remote

import app.booking.util.formatDateTimeWithPattern
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

// 최종 데이터 Fetch 하고 응답
fun resultFlowBuilder(
    rentalCarRepository: RentalCarRepository,
    rentalCarId: Long,
    from: LocalDateTime,
    to: LocalDateTime
): suspend FlowCollector<ApiResult<*>>.() -> Unit = {
    try {
        val apiService = rentalCarRepository.service
        // Each end of the window is sent as two strings, a yyyy-MM-dd date and an HH:mm time.
        val response = apiService.getAgencyModels(
            rentalCarId,
            from.formatDateTimeWithPattern("yyyy-MM-dd"),
            from.formatDateTimeWithPattern("HH:mm"),
            to.formatDateTimeWithPattern("yyyy-MM-dd"),
            to.formatDateTimeWithPattern("HH:mm")
        )
        this.emit(ApiResult.Success2(response))
    } catch (e: Throwable) {
        when (e) {
            is HttpException -> {
                val code = e.code()
                // 에러 바디를 읽거나 파싱하지 못하면 빈 JSON 으로 대체합니다.
                val errorBody = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                this.emit(ApiResult.HttpError(errorBody, code))
            }

            else -> {
                // Status 0 marks a failure that produced no HTTP response, such as a network or
                // parsing error.
                this.emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
        }
    }
}

/**
 * JSON String 을 ErrorResponseDTO로 변환합니다. 파싱이 실패하면 빈 ErrorResponseDTO를 반환합니다.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(jsonString: String): ErrorResponseDTO<Any> {
    // A new Moshi instance is built on every call; the Kotlin reflection factory maps JSON onto
    // the DTO's constructor parameters.
    val moshi = Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        // A null result is turned into an exception so that null and malformed JSON both reach the
        // same "{}" fallback.
        adapter.fromJson(jsonString)
            ?: throw IllegalArgumentException(
                "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
            )
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Exception) {
            // The primary parse failure is kept as the cause, since it usually explains more than
            // the fallback failure.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$jsonString', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
