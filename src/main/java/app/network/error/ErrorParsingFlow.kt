/*
 * Wraps one points-balance call for an order in a cold Flow that emits exactly one ApiResult per
 * collection, Success2 with the service result or HttpError on any failure. Failures carry an
 * ErrorResponseDTO built by parseErrorBody, which falls back to parsing "{}" when the real body is
 * missing or unparseable.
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

fun ApiRepository.errorParsingFlow(
    orderId: String,
) : Flow<ApiResult<Any>> = flow {
    // Only the currency read and service call sit inside try, so an exception thrown by the
    // collector during the success emit is not turned into an HttpError.
    val result = try {

        //network call
        val currency = preference.currency
        service.fetchMemberPointsBalanceByOrder(
            orderId,
            currency
        )
    } catch (e: Throwable) {
        if (e is HttpException) {
            val response = runCatching {
                // string() consumes the error body; a null response or body parses "{}", and any
                // read or parse exception takes the same fallback.
                e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
            emit(
                ApiResult.HttpError(
                    response, e.code()
                )
            )
        } else {
            // Non-HTTP failures have no status, so they report code 0.
            val response = parseErrorBody("{}")  // 알 수 없는 에러
            emit(
                ApiResult.HttpError(
                    response, 0
                )
            )
        }
        // Leaving the builder here keeps Success2 from also being emitted.
        return@flow
    }
    emit(ApiResult.Success2(result))
}

// JSON 파싱 에러 시 "{}" 로 다시 파싱
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(
    errorBody: String
): ErrorResponseDTO<Any> {
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val jsonAdapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()
    // A JSON null literal parses to null and is rethrown so it reaches the "{}" fallback.
    return runCatching {
        jsonAdapter.fromJson(errorBody)
            ?: throw IllegalArgumentException("Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            jsonAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // The primary parse failure is kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + errorBody +
                    "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
