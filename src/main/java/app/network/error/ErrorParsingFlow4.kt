package app.network.error

import app.network.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Calls the API and emits its result; any failure is emitted as an error
 * carrying the parsed error body and the HTTP status code (0 if not an HTTP error).
 */
class ErrorParsingFlow4(
    private val repository: AppRepository,
    private val firstArg: String,
    private val secondArg: String,
) {
    /**
     * Makes one service call per invocation and emits exactly one ApiResult: Success on a normal
     * return, otherwise HttpError.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        val result = runCatching {
            repository.service.fetchOrderCouponAmount(
                orderKey = firstArg,
                couponCode = secondArg,
                token = repository.preferences.getToken(),
                baseUrl = repository.preferences.getBaseUrl(),
                source = "app",
            )
        }
        val error = result.exceptionOrNull()
        // runCatching also catches coroutine cancellation, so it is rethrown here; otherwise a
        // cancelled call would be emitted as an HttpError with code 0 and the coroutine would keep
        // running.
        if (error is CancellationException) throw error
        if (error != null) {
            if (error is HttpException) {
                collector.emit(ApiResult.HttpError(error.toErrorBody(), error.code()))
            } else {
                // Non-HTTP failures, such as I/O or parsing errors, always get the empty-object
                // body, because toErrorBody only reads bodies from HttpException.
                collector.emit(ApiResult.HttpError(error.toErrorBody(), 0))
            }
        } else {
            // error is null on this branch, so getOrThrow returns the value without throwing.
            collector.emit(ApiResult.Success(result.getOrThrow()))
        }
    }

    // Reads the HTTP error body if there is one; otherwise (or on failure) parses an empty object.
    private fun Throwable.toErrorBody(): ErrorResponseDTO<Any> =
        if (this is HttpException) {
            runCatching {
                // A null response or error body falls back to "{}"; an exception while reading the
                // body is caught by the getOrElse below.
                response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
        } else {
            parseErrorBody("{}")
        }

    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
        // A new Moshi instance and adapter are built on every parseErrorBody call; nothing is
        // cached between calls.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return moshi.adapter<ErrorResponseDTO<Any>>()
    }

    /**
     * Parses json, retries with "{}" if that fails or yields null, and throws
     * IllegalStateException with the first failure as cause if both fail; that exception is not
     * caught by toErrorBody or invoke.
     */
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val adapter = errorAdapter()
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // When json was already "{}", the same input is parsed a second time here.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
