/*
 * Turns one combination-price request into a cold Flow that emits one ApiResult: Success2 wrapping
 * the service response, or HttpError carrying an ErrorResponseDTO and a status code. Error bodies
 * go through parseJsonOrFallback, which retries with "{}" when the body is missing or cannot be
 * parsed. The service is called only when the flow is collected.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

// Parses the JSON with Moshi; if that fails, falls back to parsing "{}".
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> parseJsonOrFallback(json: String): T {
    // A new Moshi with the reflection-based Kotlin adapter factory is built on every call, and the
    // reified T lets the adapter target the concrete type, such as ErrorResponseDTO<Any>.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<T>()

    // A null result becomes an exception, so both null and malformed input reach the "{}" retry,
    // and the first error is kept as the cause if the retry also fails.
    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}

fun ApiRepository.combinationPriceFlow(parameter: OrdersCombinationPriceParameter) = flow {
    runCatching {
        service.requestCombinationPrice(parameter)
    }
        .onSuccess { response -> emit(ApiResult.Success2(response)) }
        .onFailure { throwable ->
            val errorResponse = if (throwable is HttpException) {
                // Reading or parsing the error body can fail, and the body can be null; each of
                // these cases ends in the DTO parsed from "{}".
                runCatching {
                    throwable.response()?.errorBody()?.string()
                        ?.let { parseJsonOrFallback<ErrorResponseDTO<Any>>(it) }
                        ?: parseJsonOrFallback<ErrorResponseDTO<Any>>("{}")
                }.getOrElse { parseJsonOrFallback<ErrorResponseDTO<Any>>("{}") }
            } else {
                parseJsonOrFallback<ErrorResponseDTO<Any>>("{}")
            }

            // Failures that are not HTTP errors, such as a thrown network exception, are still
            // emitted as HttpError, with code 0 in place of a status.
            if (throwable is HttpException) {
                emit(ApiResult.HttpError(errorResponse, throwable.code()))
            } else {
                emit(ApiResult.HttpError(errorResponse, 0))
            }
        }
}
