/*
 * Calls the combination payment price service with the stored value and emits the outcome to a
 * flow collector as an ApiResult. A returned response is wrapped in Success, and any thrown
 * failure becomes HttpError. For HttpError, Moshi parses the error body into an ErrorResponseDTO,
 * and "{}" is parsed instead when the body is missing or unreadable.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class ErrorResponseFlowLambda(
    private val repository: ApiRepository,
    private val value: String
) {

    /**
     * Only one of the two branches runs, so a call that completes emits a single result.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        runCatching {
            repository.service.fetchCombinationPaymentPrice(value)
        }.onSuccess { response ->
            collector.emit(ApiResult.Success(response))
        }.onFailure { t ->
            if (t is HttpException) {
                // Keeps the server's HTTP status code together with the parsed error body.
                collector.emit(ApiResult.HttpError(t.toErrorResponse(), t.code()))
            } else {
                // Failures other than HttpException get status code 0; for example, a thrown
                // IOException yields HttpError with the "{}"-parsed DTO and 0.
                collector.emit(ApiResult.HttpError(t.toErrorResponse(), 0))
            }
        }
    }

    // Reads the HTTP error body; anything that cannot be read or parsed becomes an empty error object.
    private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
        if (this is HttpException) {
            // Reading or parsing the body may throw; both that case and a null body end with the
            // "{}" parse.
            runCatching {
                response()?.errorBody()?.string()?.toErrorResponseDto()
                    ?: "{}".toErrorResponseDto()
            }.getOrElse { "{}".toErrorResponseDto() }
        } else {
            "{}".toErrorResponseDto()
        }

    // Parses the string, retrying with "{}" when the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    private fun String.toErrorResponseDto(): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call, and KotlinJsonAdapterFactory
        // maps Kotlin classes by reflection.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            adapter.fromJson(this) ?: throw IllegalArgumentException(
                "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
            )
        }.getOrElse { e ->
            try {
                adapter.fromJson("{}") ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
            } catch (ex: Exception) {
                // Carries the primary parse failure as its cause; toErrorResponse does not catch
                // its own "{}" fallback, so this exception propagates out of invoke.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '" + this +
                            "', and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }
}
