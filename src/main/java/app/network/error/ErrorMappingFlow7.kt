/*
 * Fetches goods detail for an id through the repository's service, passing currency and language
 * from its preference, then emits the outcome into the collecting flow. A successful response is
 * wrapped in Success. Any other failure except cancellation becomes an HttpError holding a parsed
 * error DTO and the HTTP status code, or 0 when the failure isn't an HttpException.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResult<Any>>.ErrorMappingFlow7(
    repository: ApiRepository,
    goodsId: Long
) {
    with(repository) {
        val result = try {
            service.fetchGoodsDetail(
                goodsId,
                preference.currency,
                preference.language
            )
        } catch (t: Throwable) {
            // Cancellation is rethrown so that stopping the coroutine is not reported as an error
            // result.
            if (t is CancellationException) throw t
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            if (t is HttpException) {
                val errorDto = runCatching {
                    // A missing response or body, or any exception while reading or parsing it,
                    // falls back to an error DTO built from "{}".
                    t.response()?.errorBody()?.string()?.let { parseErrorBody(moshi, it) }
                        ?: parseErrorBody(moshi, "{}")
                }.getOrElse { parseErrorBody(moshi, "{}") }
                emit(ApiResult.HttpError(errorDto, t.code()))
            } else {
                val errorDto = parseErrorBody(moshi, "{}")
                // Non-HTTP failures, such as I/O errors, carry status 0 so collectors can tell
                // them apart from real HTTP codes.
                emit(ApiResult.HttpError(errorDto, 0))
            }
            // Returning here skips the Success emission, so each call emits either an error or a
            // success, never both.
            return
        }
        emit(ApiResult.Success(result))
    }
}

// Parses the error body; if that fails, falls back to an empty JSON object.
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(moshi: Moshi, jsonString: String): ErrorResponseDTO<Any> {
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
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
            // If even "{}" cannot be parsed, this throws with the primary parse failure as its
            // cause, and the caller gets no HttpError.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + jsonString +
                    "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
