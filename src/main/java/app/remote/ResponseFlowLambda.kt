/*
 * Calls repository.service.getWeldaLorPtpCodes and reports the outcome on the calling flow as
 * ApiResult values. A successful call emits Success with the raw response, and any thrown error
 * becomes HttpError. For Retrofit HTTP failures, parseErrorBody decodes the error body with Moshi.
 * For other failures, it decodes an empty JSON object instead.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.collectResponse(
    repository: WeldaLorRepository,
) {
    try {
        val response = repository.service.getWeldaLorPtpCodes()
        emit(ApiResult.Success(response))
    } catch (exception: Throwable) {
        if (exception is retrofit2.HttpException) {
            // A missing or unparsable error body falls back to an empty error model.
            val errorResponse = runCatching {
                // Reading errorBody().string() consumes the body stream, so it is read only once
                // here, and runCatching also covers a failure of that read.
                exception.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
            emit(ApiResult.HttpError(errorResponse, exception.code()))
        } else {
            // A non-HTTP failure has no status code, so it reports 0 with an empty error model.
            emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
        }
    }
}

private fun parseErrorBody(errorBody: String): ErrorResponseDTO<Any> {
    // Builds a new Moshi instance and adapter on every call, with KotlinJsonAdapterFactory filling
    // the Kotlin class by reflection.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>(typeOf<ErrorResponseDTO<Any>>())
    // If the text is malformed or decodes to null (for example "null"), decoding falls through to
    // the empty-object fallback.
    return runCatching {
        adapter.fromJson(errorBody)
            ?: throw IllegalArgumentException(
                "Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable."
            )
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (fallbackError: Exception) {
            // Throws only when even "{}" cannot be decoded, keeping the first failure as the
            // cause. Raised from the getOrElse or else-branch calls in collectResponse, it would
            // leave the flow.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + errorBody +
                    "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
