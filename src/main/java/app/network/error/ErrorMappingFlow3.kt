/*
 * Fetches related goods for one good using the stored currency and language, and emits the outcome
 * into a collector of ApiResult values. A successful response is emitted as Success. Any other
 * failure is emitted once as HttpError, with a parsed error body and the HTTP status, or 0 when
 * there is no HTTP response. Error bodies are parsed with Moshi, and an empty JSON object is used
 * when parsing fails.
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

suspend fun FlowCollector<ApiResult<*>>.errorMappingFlow(
    repo: ApiRepository,
    id: Long
) {
    val response = try {
        repo.service.fetchRelatedGoods(
            goodId = id,
            currency = repo.preference.currency,
            locale = repo.preference.language,
        )
    } catch (ex: Throwable) {
        // Rethrown so that cancelling the collecting coroutine is not reported as an HttpError.
        if (ex is CancellationException) throw ex
        when (ex) {
            is HttpException -> {
                // Falls back to an empty error body when the response body is missing or unreadable
                val errorBody = runCatching {
                    ex.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(ApiResult.HttpError(errorBody, ex.code()))
            }

            else -> {
                val errorBody = parseErrorBody("{}")
                // Code 0 marks failures that have no HTTP response, such as I/O errors.
                emit(ApiResult.HttpError(errorBody, 0))
            }
        }
        // Returning here stops Success from also being emitted after an error.
        return
    }
    emit(ApiResult.Success(response))
}

@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val responseAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        // A JSON null body parses to null and is handled like a parse failure.
        responseAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // For input such as "<html>", the first parse throws and this empty-object parse
            // supplies the result.
            responseAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // Only the first parse error is kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
