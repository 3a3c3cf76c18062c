/*
 * Runs one detail fetch inside a flow and turns its outcome into an emitted ApiResult: Success
 * with the response, or HttpError with a parsed error body and status code. Any thrown error other
 * than cancellation is reported as HttpError rather than propagated. Error bodies are decoded by a
 * Moshi helper that falls back to parsing an empty JSON object.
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

internal suspend fun FlowCollector<ApiResult<Any?>>.safeFetch(
    repository: DetailRepository,
    id: Long,
    code: String
) {
    val result = try {
        repository.service.fetchDetail(id, code)
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of being reported as an
        // error.
        if (t is CancellationException) throw t
        if (t is HttpException) {
            // Any failure while reading or parsing the error body falls back to an empty model
            val errorBody = runCatching {
                t.response()?.errorBody()?.string()
                    ?.let { parseJson<ErrorResponseDTO<Any>>(it) }
                    ?: parseJson<ErrorResponseDTO<Any>>("{}")
            }.getOrElse { parseJson<ErrorResponseDTO<Any>>("{}") }

            emit(ApiResult.HttpError(errorBody, t.code()))
        } else {
            val model = parseJson<ErrorResponseDTO<Any>>("{}")
            // Failures other than HttpException carry status 0 and an empty error model.
            emit(ApiResult.HttpError(model, 0))
        }
        // Returning here keeps Success from also being emitted after an error.
        return
    }
    emit(ApiResult.Success(result))
}

// Parses the JSON with Moshi; if that fails, parses "{}" instead, and throws only when both fail.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> parseJson(json: String): T {
    // A new Moshi instance with reflection-based Kotlin support is built on every call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<T>()

    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // The primary parse error is kept as the cause; the fallback's own exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
