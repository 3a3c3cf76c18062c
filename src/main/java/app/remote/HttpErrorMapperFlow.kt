/*
 * Runs one authenticated request and reports its outcome to a flow collector as an ApiResult. The
 * user token is read from the repository's preferences and passed to the service request. A
 * response is emitted as Success, and any failure is emitted as a single HttpError. Error bodies
 * are parsed by toErrorResponse, which falls back to an empty JSON object.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class HttpErrorMapperFlow(private val repository: AccommodationRepository) {
    suspend operator fun invoke(collect: FlowCollector<ApiResult<*>>) {
        // Any failure from the token read or the request becomes an
        // HttpError instead of being rethrown.
        runCatching {
            val userToken = repository.preferences.getUserToken()
            repository.service.request(userToken)
        }.onSuccess { response ->
            collect.emit(ApiResult.Success(response))
        }.onFailure { throwable ->
            if (throwable is HttpException) {
                // A null response, a null error body, or a read or parse failure of the body all
                // fall back to parsing "{}", while the HTTP status code is kept.
                val errorResponse = runCatching {
                    throwable.response()?.errorBody()?.string()?.toErrorResponse()
                        ?: "{}".toErrorResponse()
                }.getOrElse { "{}".toErrorResponse() }
                collect.emit(ApiResult.HttpError(errorResponse, throwable.code()))
            } else {
                // Failures that are not HttpException, such as a failed token read, carry code 0
                // because they have no HTTP status.
                val errorResponse = "{}".toErrorResponse()
                collect.emit(ApiResult.HttpError(errorResponse, 0))
            }
        }
    }

    // Parses the JSON, falling back to an empty object; fails only if both parses fail.
    @OptIn(ExperimentalStdlibApi::class)
    private fun String.toErrorResponse(): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val errorAdapter =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            errorAdapter.fromJson(this)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                // If this fallback also fails, the thrown IllegalStateException keeps the primary
                // parse error as its cause, not this one.
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
