/*
 * Runs one search request through the repository's service, using the stored query, page and size,
 * and exposes the outcome as a cold flow that emits one ApiResult per collection. On success the
 * response is wrapped as it is. On failure an HttpError is emitted, and its body is parsed with
 * Moshi from the HTTP error body, or from an empty JSON object when no body can be used.
 */
package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class LoadPageFlow(
    private val repository: WeldaLorRepository,
    private val query: String,
    private val page: Int,
    private val size: Int
) {

    operator fun invoke(
    ): Flow<ApiResult<*>> = flow {
        // Only the service call is inside runCatching, so a failure from it is turned into one
        // HttpError emission.
        runCatching {
            // Each new collection of the flow sends the request again, because the call sits
            // inside the flow builder.
            repository.service.searchPtpPlaces(
                query, page, size
            )
        }
            .onSuccess { emit(ApiResult.Success2(it)) }
            .onFailure { e ->
                when (e) {
                    is HttpException -> {
                        // A missing response or body, or a read or parse that throws, ends in the
                        // "{}" fallback, so an HTTP failure still emits a body.
                        val b = runCatching {
                            e.response()?.errorBody()?.string()?.let {
                                it.toErrorResponse()
                            } ?: "{}".toErrorResponse()
                        }.getOrElse { "{}".toErrorResponse() }
                        emit(ApiResult.HttpError(b, e.code()))
                    }
                    else -> {
                        val b = "{}".toErrorResponse()
                        // Failures that are not HTTP responses, such as I/O errors, have no
                        // status, so they are reported with code 0.
                        emit(ApiResult.HttpError(b, 0))
                    }
                }
            }
    }
}

@OptIn(ExperimentalStdlibApi::class)
fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()
    .adapter<ErrorResponseDTO<Any>>()

// Parses the string, falling back to an empty JSON object when the input cannot be parsed.
private fun String.toErrorResponse(): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val adapter = errorAdapter()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { e ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (ex: Exception) {
            // This is reached only when "{}" also fails to parse, and the first parse failure is
            // kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                e
            )
        }
    }
}
