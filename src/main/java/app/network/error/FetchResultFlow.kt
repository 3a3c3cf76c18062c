/*
 * Wraps an order-detail request in a cold Flow that emits a single ApiResult: Success2 with the
 * response, or HttpError with a parsed error body and a status code. HTTP failures have their
 * error body read and decoded through a lazily built Moshi adapter. Any other throwable gets an
 * empty-object body and code 0. parseError falls back to decoding "{}" and throws only if that
 * also fails.
 */
package app.network.error

import api.AuthRepository as OrderApi
import preference.WaugPreference as AuthPreference
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class OrderRepository(
    val service: OrderApi,
    private val authPreference: AuthPreference,
) {

    /**
     * Flow-based API wrapper:
     * - Emits either `Success2(result)` or `HttpError(...)`
     */
    fun fetchResult(orderId: String): Flow<ApiResult<*>?> = flow<ApiResult<*>> {
        // Language and currency are read from the preference each time the flow is collected, so
        // every collection uses the current values.
        val fetchOrderDetailResult = try {

            service.fetchOrderDetail(
                orderId,
                authPreference.language,
                authPreference.currency
            )

        } catch (e: Throwable) {
            if (e is HttpException) {

                // Reading or parsing the error body may fail; fall back to an empty body then.
                val errorJsonContent = runCatching {
                    val errorBodyContentString = e.response()?.errorBody()?.string()
                    if (errorBodyContentString != null) parseError(errorBodyContentString) else parseError("{}")
                }.getOrElse { parseError("{}") }
                emit(
                    ApiResult.HttpError(
                        errorJsonContent,
                        e.code()
                    )
                )

            } else {
                // Any non-HTTP throwable is reported with status code 0, because no HTTP status
                // exists for it.
                emit(
                    ApiResult.HttpError(
                        parseError("{}"),
                        0
                    )
                )
            }
            // Leaving the flow here keeps Success2 from being emitted after an error result.
            return@flow
        }
        emit(ApiResult.Success2(fetchOrderDetailResult))
    }
}

@OptIn(ExperimentalStdlibApi::class)
val errorAdapter: JsonAdapter<ErrorResponseDTO<Any>> by lazy {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    moshi.adapter<ErrorResponseDTO<Any>>()
}


/**
 * Parses [json] into an error body; if that fails, parses "{}" instead.
 */
private fun parseError(json: String): ErrorResponseDTO<Any> {
    val localAdapter = errorAdapter

    try {
        // If we successfully decode a non-null instance of T, return it.
        return localAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '${json}' parsed to null by Moshi, but type T is non-nullable.")
    } catch (primaryParseException: Throwable) {

        try {
            // Decoding "{}" succeeds only if every ErrorResponseDTO property is optional or has a
            // default. Otherwise the IllegalStateException below wraps the first parse error.
            return localAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            val targetClassName = ErrorResponseDTO::class.java.simpleName
            throw IllegalStateException(
                "Failed to convert JSON string to model of type $targetClassName. " +
                        "Primary parsing failed for input: '$json', " +
                        "and fallback parsing for '{}' also failed.",
                primaryParseException // Attach the original exception
            )
        }
    }
}
