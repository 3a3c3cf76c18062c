/*
 * Turns one service call into a single ApiResult emission, so callers collecting the flow see
 * failures as values and not as exceptions. The FlowCollector extension calls
 * requestCombinationOrder and emits Success2 on success. On any throwable it instead parses the
 * HTTP error body, or "{}", into an ErrorResponseDTO with Moshi and emits HttpError. No emission
 * happens only if even "{}" cannot be parsed.
 */
package app.network.error

import api.AuthRepository as ActivitiesApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ActivitiesRepository(private val service: ActivitiesApiService) {

    private suspend fun FlowCollector<ApiResult<*>>.emitOrdersCombination(
        parameter: OrdersCombinationRequestParameter
    ) {
        val response = try {
            service.requestCombinationOrder(parameter)
        } catch (e: Throwable) {
            // A new Moshi and adapter are built on every failure, with the reflective Kotlin
            // factory added last so any other registered factories take precedence.
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

            // Parses the receiver; if that fails, falls back to parsing "{}"
            val nonNullJsonAdapter: String.() -> ErrorResponseDTO<Any> = {
                val json = this
                runCatching {
                    jsonAdapter.fromJson(json)
                        ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
                }.getOrElse { primaryError ->
                    try {
                        jsonAdapter.fromJson("{}")
                            ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                    } catch (fallbackError: Exception) {
                        // Only the primary error is kept as the cause; fallbackError is discarded.
                        throw IllegalStateException(
                            "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                            primaryError
                        )
                    }
                }
            }

            when (e) {
                is HttpException -> {
                    // A null response, a null errorBody or any parse failure all end in the "{}"
                    // DTO. The string() call consumes the body, so it can be read only once.
                    val errorBody = runCatching {
                        e.response()?.errorBody()?.string()?.nonNullJsonAdapter()
                            ?: "{}".nonNullJsonAdapter()
                    }.getOrElse { "{}".nonNullJsonAdapter() }

                    emit(ApiResult.HttpError(errorBody, e.code()))
                }

                else -> {
                    // Every non-HTTP throwable, cancellation included, is reported with code 0.
                    emit(ApiResult.HttpError("{}".nonNullJsonAdapter(), 0))
                }
            }
            // Returning here means the try expression yields a value only from the service call,
            // so Success2 is never reached after an error.
            return
        }

        emit(ApiResult.Success2(response))
    }
}
