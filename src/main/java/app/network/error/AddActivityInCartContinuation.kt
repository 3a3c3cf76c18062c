/*
 * Turns one add-to-cart service call into an ApiResult sent to a flow collector, so callers get a
 * result value instead of a thrown exception. invoke calls the repository's service. On an
 * HttpException it parses the error body into an ErrorResponseDTO through parseErrorBody, which
 * uses Moshi and retries with an empty JSON object. Any failure that is not an HttpException gets
 * the empty model with code 0.
 */
package app.network.error

import com.squareup.moshi.Moshi
import result.ApiResult
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Each call makes one add-to-cart request and, unless cancelled, emits exactly one result: Success,
 * or HttpError for any other thrown failure.
 */
internal class AddActivityInCartContinuation(
    private val repository: ApiRepository,
    private val parameter: AddActivityInCartParameter,
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<*>>,
    ) {
        val service = repository.service
        val response = try {
            service.addActivityToCart(parameter)
        } catch (e: Throwable) {
            // Cancellation is rethrown before the type checks, so the coroutine stops instead of
            // emitting an error result.
            if (e is CancellationException) throw e
            if (e is HttpException) {
                // An unreadable or missing error body falls back to an empty error model
                val error = runCatching {
                    // For example, a 404 whose body is missing or cannot be read emits HttpError
                    // with code 404 and the model parsed from "{}".
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = error,
                        code = e.code(),
                    ),
                )
            } else {
                // Code 0 is used as the status when the thrown failure is not an HttpException.
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody("{}"),
                        code = 0,
                    ),
                )
            }
            // Returning here stops the Success emit below from running after an error has already
            // been emitted.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call, using the reflection-based
        // Kotlin adapter factory.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            // Primary parsing failed, fall back to an empty JSON object
            try {
                // The method throws only if even "{}" cannot produce a model, and it keeps the
                // first parsing failure as the cause.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
