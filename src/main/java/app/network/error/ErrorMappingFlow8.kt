/*
 * Fetches a tour detail through the repository's service and emits one ApiResult into the given
 * collector: Success with the data, or HttpError with a parsed ErrorResponseDTO and a status code.
 * Error bodies are decoded with Moshi, and every decoding path retries with "{}", so a body that
 * is missing or unreadable still yields a DTO. Cancellation is rethrown so coroutine cancellation
 * keeps propagating.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ErrorMappingFlow8(
    private val repository: ApiRepository,
    private val tourId: Long,
    private val courseId: Long,
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        // Any fetch failure other than cancellation, not only an HTTP one, becomes HttpError;
        // non-HTTP failures get code 0 and the body parsed from "{}".
        runCatching {
            val service = repository.service
            val locale = repository.preference.language
            // The locale is read from preferences on each call, so a language change takes effect
            // on the next fetch.
            service.fetchTourDetail(tourId, courseId, locale)
        }.onSuccess { data ->
            collector.emit(ApiResult.Success(data))
        }.onFailure { e ->
            when (e) {
                is CancellationException -> throw e
                is HttpException -> collector.emit(
                    ApiResult.HttpError(
                        e.errorResponse(),
                        e.code(),
                    )
                )
                else -> collector.emit(
                    ApiResult.HttpError(parseErrorResponse("{}"), 0)
                )
            }
        }
    }
}

@OptIn(ExperimentalStdlibApi::class)
private fun Moshi.errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
    // typeOf keeps the Any type argument, so Moshi builds an adapter for the parameterized
    // ErrorResponseDTO rather than the raw class.
    return adapter(typeOf<ErrorResponseDTO<Any>>())
}

// 에러 본문이 없거나 읽기/파싱에 실패하면 "{}"로 대체
private fun HttpException.errorResponse(): ErrorResponseDTO<Any> {
    // runCatching also covers failures while reading the body with string(), such as an I/O error.
    return runCatching {
        response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
            ?: parseErrorResponse("{}")
    }.getOrElse { parseErrorResponse("{}") }
}

// 1차 파싱 실패 시 "{}"로 한 번 더 시도
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call; KotlinJsonAdapterFactory lets
    // Moshi construct the Kotlin class by reflection.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.errorAdapter()
    try {
        return adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    } catch (primary: Throwable) {
        try {
            return adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallback: Exception) {
            // The primary parse error is attached as the cause; the fallback error is dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primary
            )
        }
    }
}
