/*
 * Fetches an order's success price through the repository's service and emits the outcome into a
 * flow collector as an ApiResult. A successful response is emitted as Success2. Any thrown error
 * is turned into HttpError, carrying the HTTP status and a parsed error body for HttpException, or
 * code 0 otherwise. Error bodies are decoded by parseErrorBody into ErrorResponseDTO, which falls
 * back to an empty JSON object.
 */
package app.errors

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class ErrorResponseCollector (
    private val repository: PaymentRepository,
    private val orderId: String
) {
    suspend fun collect(collector: FlowCollector<ApiResult<Any?>>) {
        try {
            val response = repository.service.fetchOrderSuccessPrice(orderNumber = orderId)
            collector.emit(ApiResult.Success2(data = response))
        } catch (e: Throwable) {
            if (e is HttpException) {
                // A missing or unreadable error body falls back to an empty object
                val parsedError = runCatching {
                    // If parsing the real body throws, getOrElse below retries with the empty
                    // object; a failure there propagates out of collect.
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse {
                    parseErrorBody("{}")
                }
                collector.emit(
                    ApiResult.HttpError(
                        code = e.code(),
                        errorResponse = parsedError
                    )
                )
            } else {
                // Errors other than HttpException, including one thrown by the emit above, carry
                // code 0 and an empty-object body.
                collector.emit(ApiResult.HttpError(code = 0, errorResponse = parseErrorBody("{}")))
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(jsonString: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call, so nothing is cached between
        // parses.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // A null or failing primary parse retries with "{}"; if that also fails,
        // IllegalStateException is thrown with the primary error as its cause.
        return runCatching {
            adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + jsonString + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
