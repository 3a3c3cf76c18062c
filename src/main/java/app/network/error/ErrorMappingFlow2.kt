/*
 * Fetches the available payment methods for a code from the repository and emits one ApiResult:
 * Success with the response, or HttpError when the call throws. Cancellation is rethrown so the
 * collecting coroutine still stops. Other failures become an HttpError. An HttpException keeps its
 * status code and parsed error body, while any other failure gets status 0 and an empty error
 * model. Error bodies are parsed through the private helper at the bottom, which retries with an
 * empty JSON object.
 */
package app.network.error

import api.AuthRepository as PaymentRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO as AvailablePaymentMethodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResult<ResponseDTO<AvailablePaymentMethodsDTO>>>.errorMappingFlow2(service: PaymentRepository, code: String) {
    val response = try {
        service.fetchAvailablePaymentMethods(code)
    } catch (e: Throwable) {
        // Turning cancellation into an error result would keep a cancelled collector running, so
        // it is passed on unchanged.
        if (e is CancellationException) throw e
        // A new Moshi instance with the Kotlin reflection adapter factory is built on each
        // failure.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        when (e) {
            is HttpException -> {
                // A missing or unreadable error body falls back to an empty JSON object.
                val errorResponse = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(moshi, it) }
                        ?: parseErrorResponse(moshi, "{}")
                }.getOrElse { parseErrorResponse(moshi, "{}") }
                emit(ApiResult.HttpError(errorResponse, e.code()))
            }
            else -> {
                val errorResponse = parseErrorResponse(moshi, "{}")
                // No HTTP status exists for non-HTTP failures, such as a thrown IOException, so 0
                // stands in as the code.
                emit(ApiResult.HttpError(errorResponse, 0))
            }
        }
        // Returning here means an error is never followed by a Success emission.
        return
    }
    emit(ApiResult.Success(response))
}

// Parses the given JSON, retrying with "{}" when the input cannot be parsed.
private fun parseErrorResponse(moshi: Moshi, json: String): ErrorResponseDTO<Any> {
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    val primary = runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }
    return primary.getOrElse { primaryError ->
        try {
            // If this also fails, the IllegalStateException carries the first parse error as its
            // cause, not the fallback's.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
