/*
 * Fetches an item by code with the stored access token and emits exactly one result into the flow
 * on the normal path: Success2 with the response, or HttpError after any failure. For an
 * HttpException, the error body is parsed into ErrorResponseDTO; for other errors, or an
 * unreadable body, an empty JSON object is parsed instead.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<Any?>>.ErrorFlow(repository: AccommodationRepository, code: String) {
    try {
        emit(
            ApiResult.Success2(
                repository.service.fetchByCode(
                    code,
                    repository.waugPreference.accessToken()
                )
            )
        )
    } catch (e: Throwable) {
        val http = e as? HttpException
        val dto = if (http != null) {
            runCatching {
                // A null response, a null error body or any exception while reading or parsing
                // falls back to parsing "{}".
                http.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                    ?: parseErrorResponse("{}")
            }.getOrElse { parseErrorResponse("{}") }
        } else {
            parseErrorResponse("{}")
        }

        // HTTP 상태코드는 없는 경우가 있어서 0으로 처리.
        emit(ApiResult.HttpError(dto, http?.code() ?: 0))
    }
}

// Parses the given JSON; if that fails, falls back to parsing an empty object.
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    // A fresh Moshi instance and reflection-based Kotlin adapter are built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val parser = moshi.adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        parser.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            parser.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // This is reached only when "{}" cannot produce the model either; the exception
            // propagates out of ErrorFlow, with the first parse failure kept as its cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
