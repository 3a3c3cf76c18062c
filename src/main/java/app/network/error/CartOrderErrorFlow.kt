/*
 * Turns a cart order request into an ApiResult emission so that callers inside a flow builder
 * never handle request exceptions themselves. Each call builds its own Moshi adapter for
 * ErrorResponseDTO, and the local parse helper uses it both for real error bodies and for the "{}"
 * fallback. Parsing is layered: a bad body falls back to "{}", and parse throws only if that
 * fallback also fails.
 */
package app.network.error

import app.network.api.ApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Requests a cart order and emits the result. On failure the HTTP error body is parsed
 * into an [ErrorResponseDTO] (falling back to an empty object) and emitted with the
 * status code, or with 0 for non-HTTP errors.
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend fun FlowCollector<ApiResult<Any>>.cartOrderErrorFlow(
    service: ApiService,
    parameter: CartOrderParameter,
) {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // The cast to T is unchecked; every caller here asks for ErrorResponseDTO<Any>, which matches
    // the adapter's type.
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> parse(json: String): T =
        runCatching {
            (adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.",
                )) as T
        }.getOrElse {
            // Reached when the input is malformed JSON or Moshi returns null for it.
            try {
                (adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.",
                    )) as T
            } catch (e: Exception) {
                // The attached cause is the primary failure (it), not the fallback exception e.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', " +
                        "and fallback parsing for '{}' also failed.",
                    it,
                )
            }
        }

    // Only the request runs inside runCatching; a throw from the success emit propagates.
    runCatching {
        service.requestCartOrder(parameter)
    }.onSuccess { response ->
        emit(ApiResult.Success2(response))
    }.onFailure { throwable ->
        when (throwable) {
            is HttpException -> {
                // This runCatching also covers failures while reading the error body stream.
                val errorModel = runCatching {
                    val errorBodyJson = throwable.response()?.errorBody()?.string()
                    // A missing response or error body yields null and goes to the "{}" parse.
                    errorBodyJson?.let { parse<ErrorResponseDTO<Any>>(it) }
                        ?: parse<ErrorResponseDTO<Any>>("{}")
                }.getOrElse { parse<ErrorResponseDTO<Any>>("{}") }
                // For example, a 404 response emits HttpError(model, 404).
                emit(ApiResult.HttpError(errorModel, throwable.code()))
            }
            else -> {
                val errorModel = parse<ErrorResponseDTO<Any>>("{}")
                // Code 0 marks any non-HTTP throwable.
                emit(ApiResult.HttpError(errorModel, 0))
            }
        }
    }
}
