/*
 * Turns one order user-info request into a cold Flow that emits exactly one ApiResult: Success2
 * with the response, or HttpError with an error model and status code. HTTP failures have their
 * error body decoded through parseErrorBody, and any other throwable gets an empty model.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

fun WaugRepository.apiRequestFlow(orderId: String): Flow<ApiResult<*>> =
    flow {
        // Only the service call sits inside the try, so a failure while emitting Success2 is not
        // turned into an HttpError here.
        val response = try {
            service.fetchOrdersUserInfo(orderId, waugPreference.memberId)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                val code = exception.code()
                // Falls back to an empty error model when the error body is missing or unreadable
                var errorResponse: ErrorResponseDTO<Any> = runCatching {
                    exception.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                        ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(ApiResult.HttpError(errorResponse, code))
            } else {
                val errorResponse: ErrorResponseDTO<Any> = parseErrorBody("{}")
                // Code 0 stands for any failure that is not an HttpException, since there is no
                // HTTP status to report.
                emit(ApiResult.HttpError(errorResponse, 0))
            }
            // Returning here ends the flow after the error emission, so Success2 is never emitted
            // on failure.
            return@flow
        }
        emit(ApiResult.Success2(response))
    }

// Parses the given JSON, retrying with "{}" if the primary input cannot be converted
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // The cause passed here is the error from the caller's input, not the one from the
            // "{}" fallback.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
