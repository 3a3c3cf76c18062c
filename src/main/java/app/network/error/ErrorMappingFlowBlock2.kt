/*
 * Fetches an event page through the repository's service and emits the outcome to a flow collector
 * as a value instead of throwing. A successful response is wrapped in Success2, and any other
 * failure except cancellation becomes an HttpError carrying a parsed error body and a status code.
 * Error bodies are parsed with Moshi, and unreadable or missing bodies fall back to an empty JSON
 * object.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

// 상태값 + 메시지 (예외를 던지지 않음)
class ErrorMappingFlowBlock2(
    private val repository: ApiRepository, pageId: String
) {
    private val pageId: String = pageId

    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            repository.service.fetchEventPage(
                pageId, repository.preference.language
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // emitted as an error.
            if (e is CancellationException) throw e
            val dto = e.toErrorResponse()
            // Failures without an HTTP status get code 0, so a timeout emits HttpError(dto, 0).
            val code = (e as? HttpException)?.code() ?: 0

            // Every fetch failure other than cancellation is emitted as HttpError rather than
            // rethrown, so the collector sees both HTTP and non-HTTP errors as values.
            collector.emit(ApiResult.HttpError(dto, code))
            return
        }
        collector.emit(ApiResult.Success2(response))
    }

    // 에러 바디를 파싱하고, 실패하면 빈 JSON("{}")으로 대체
    private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
        if (this is HttpException) {
            runCatching {
                // A missing response or error body falls back to "{}", and runCatching also covers
                // errorBody().string() throwing while reading.
                response()?.errorBody()?.string()?.parseErrorResponse() ?: "{}".parseErrorResponse()
            }.getOrElse { "{}".parseErrorResponse() }
        } else {
            "{}".parseErrorResponse()
        }

    @OptIn(ExperimentalStdlibApi::class)
    private fun String.parseErrorResponse(): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every parse.
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter()
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // Invalid JSON or a null parse falls back to the empty object, and only if that
                // also fails is IllegalStateException thrown with the primary error as its cause.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
