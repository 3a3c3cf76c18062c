/*
 * Calls reportComment on the repository's service with the stored id and text, then emits one
 * ApiResult for the outcome. A response becomes Success, an HttpException becomes HttpError with
 * its parsed error body and status code, and any other failure becomes HttpError with code 0.
 * Error bodies are parsed by the private toModel helper. It builds a Moshi adapter for the reified
 * type and retries with an empty JSON object when the input fails to parse.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ResultFetchFlow(
    private val repository: RemoteRepository,
    private val id: Long,
    private val text: String
) {
    /**
     * Emits Success with the response, or an HttpError when the request throws.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        runCatching {
            repository.service.reportComment(id, text)
        }.onSuccess { response ->
            collector.emit(ApiResult.Success(response))
        }.onFailure { throwable ->
            when (throwable) {
                is HttpException -> {
                    // Parse the error body; an empty error model is used when it is missing or unreadable
                    val errorDto = runCatching {
                        // When there is no response or no error body, the elvis branch parses "{}"
                        // instead.
                        throwable.response()?.errorBody()
                            ?.string()
                            ?.toModel<ErrorResponseDTO<Any>>()
                            ?: "{}".toModel<ErrorResponseDTO<Any>>()
                    }.getOrElse {
                        "{}".toModel<ErrorResponseDTO<Any>>()
                    }

                    // The code is the HTTP status taken from the exception, for example 404.
                    collector.emit(
                        ApiResult.HttpError(
                            errorResponse = errorDto,
                            code = throwable.code()
                        )
                    )
                }
                else -> {
                    // Failures without an HTTP response, such as I/O errors, have no status, so 0
                    // marks them.
                    collector.emit(
                        ApiResult.HttpError(
                            errorResponse = "{}".toModel<ErrorResponseDTO<Any>>(),
                            code = 0
                        )
                    )
                }
            }
        }
    }
}

/** Parses this JSON into [T], falling back to an empty JSON object when the primary parse fails. */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    // A new Moshi instance is built on every call, and KotlinJsonAdapterFactory supplies
    // reflective adapters for Kotlin classes.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi
        .adapter<T>()

    // Moshi returns null for a JSON null literal, so that case is thrown here to reach the
    // fallback.
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // This succeeds only when T has no required properties that lack default values.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Only the primary parse error is kept as the cause, and the fallback exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
