/*
 * Sends a payment request through the repository's service and emits the outcome to a flow
 * collector, either as ApiResult.Success or as ApiResult.HttpError. The HttpError carries a parsed
 * ErrorResponseDTO<PayRequestErrorDTO> and a status code. Error bodies are decoded by a Moshi
 * adapter, with an empty JSON object as the fallback when the body is missing or cannot be parsed.
 */
package app.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.payments.payRequest.PayRequestErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class PayRequestEmitter(
    private val repository: PaymentRepository,
    private val body: PayRequestBody
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        try {
            // Any throwable from this call, or from emitting Success, is handled by the catch
            // below.
            val res = repository.service.requestPay(body)
            collector.emit(ApiResult.Success(res))
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    // Any failure while reading or parsing the error body falls back to an empty error object
                    val error = runCatching {
                        // A null response or a null error body also takes the empty-object parse,
                        // so an HTTP failure still carries a DTO and e.code().
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                    collector.emit(ApiResult.HttpError(error, e.code()))
                }
                else -> {
                    // Status 0 is used for any throwable that is not an HttpException.
                    collector.emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
                }
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<PayRequestErrorDTO>> {
        // A new Moshi instance with reflective Kotlin adapters is built on each call.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return moshi.adapter<ErrorResponseDTO<PayRequestErrorDTO>>()
    }

    // Parses rawError, retrying with an empty JSON object if that fails
    private fun parseErrorBody(rawError: String): ErrorResponseDTO<PayRequestErrorDTO> {
        val adapter = errorAdapter()
        return runCatching {
            // A null result, such as for the input "null", is turned into an exception so it takes
            // the same fallback as malformed JSON.
            adapter.fromJson(rawError)
                ?: throw IllegalArgumentException("Primary JSON string '$rawError' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // This is reached only when "{}" also fails to parse, and the first failure is
                // kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + rawError +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
