/*
 * Fetches the member's coupons through the repository's service and turns the outcome into a
 * single emission on the flow: Success with the raw response, or HttpError carrying a parsed error
 * model and a status code. Error bodies go through parseError, which falls back to an empty JSON
 * object.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<Any>>.collectMemberCoupons(
    repo: ApiRepository, isAvailable: Boolean, count: Int
) {
    val status = if (isAvailable) "AVAILABLE" else "UNAVAILABLE"
    val response = try {
        repo.service.fetchMemberCoupons(
            status, count,
            repo.preference.languageCode(),
            repo.preference.currency,
            30
        )
    } catch (e: Throwable) {
        when (e) {
            is HttpException -> {
                val code = e.code()
                // Any failure while reading the error body falls back to an empty error model
                val error = runCatching {
                    // A missing response or error body yields the model parsed from an empty
                    // object.
                    e.response()?.errorBody()?.string()?.parseError() ?: "{}".parseError()
                }.getOrElse { "{}".parseError() }
                emit(ApiResult.HttpError(error, code))
            }
            else -> {
                // Failures other than HTTP errors carry status code 0, since there is no response
                // code.
                emit(ApiResult.HttpError("{}".parseError(), 0))
            }
        }
        // Returning here stops the Success emission below from also running after an error was
        // emitted.
        return
    }
    emit(ApiResult.Success(response))
}

@OptIn(ExperimentalStdlibApi::class)
private fun String.parseError(): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        // Moshi returns null for input such as the literal null, which is handled like a parse
        // failure.
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (t: Exception) {
            // If even the empty object cannot be parsed, the first parsing error becomes the
            // cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
