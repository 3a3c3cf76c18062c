/*
 * Turns one voucher fetch into a cold Flow that emits a single ApiResult each time it is
 * collected. Success wraps the vouchers; any thrown error becomes HttpError, with an
 * ErrorResponseDTO parsed from the HTTP error body or from an empty JSON object.
 */
package app.network.error

import app.network.result.ApiResult
import app.repository.ApiRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

fun apiResultFlow(
    repository: ApiRepository,
    userToken: String
): Flow<ApiResult> = flow {
    val result: ApiResult = try {
        val freeVouchers = repository.fetchFreeVouchers(userToken)
        ApiResult.Success(freeVouchers)

    } catch (e: Throwable) {
        val parsedError = when (e) {
            is HttpException -> {
                // A missing body, a failed read or unparseable text all fall back to parsing "{}",
                // so an error result is still built.
                runCatching {
                    val rawString = e.response()?.errorBody()?.string()
                    rawString?.convertJsonToModel<ErrorResponseDTO<Any>>()
                        ?: "{}".convertJsonToModel<ErrorResponseDTO<Any>>()
                }.getOrElse {
                    "{}".convertJsonToModel<ErrorResponseDTO<Any>>()
                }
            }
            else -> {
                val fallbackString = "{}"
                fallbackString.convertJsonToModel<ErrorResponseDTO<Any>>()
            }
        }

        // Failures that are not HttpException, such as a connection error, get status code 0; an
        // HTTP 404 keeps 404.
        ApiResult.HttpError(parsedError, (e as? HttpException)?.code() ?: 0)
    }
    emit(result)
}

// Parses this JSON with Moshi; if that fails, falls back to parsing an empty object.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.convertJsonToModel(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val errorAdapter = moshi.adapter<T>()

    // A body of "null" makes fromJson return null, which is turned into a failure so the "{}"
    // fallback runs.
    return runCatching {
        errorAdapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // The first parse error is kept as the cause. Because this runs inside apiResultFlow's
            // catch block, the exception reaches the flow's collector instead of becoming an
            // ApiResult.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
