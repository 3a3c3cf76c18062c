package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * SafeCallFlow: Emits the repository result as ApiResult.Success.
 * On failure emits ApiResult.HttpError with the parsed error body and the HTTP status code
 * (an empty error body and code 0 when the failure is not an HttpException).
 */
class SafeCallFlow(
    private val repository: RentalCarRepository
) {
    suspend operator fun invoke(flowCollector: FlowCollector<ApiResult>) {
        try {
            val result = repository.service().getRentalCarCodes()
            flowCollector.emit(ApiResult.Success(result))
        } catch (e: Throwable) {
            if (e is retrofit2.HttpException) {
                // Any failure reading or parsing the body falls back to the "{}" DTO, so an
                // HttpError still carries the real status code.
                val errorDto = runCatching {
                    // A null response or error body also ends up at the "{}" fallback.
                    val errorBodyString = e.response()?.errorBody()?.string()
                    errorBodyString?.toModel<ErrorResponseDTO<Any>>()
                        ?: "{}".toModel<ErrorResponseDTO<Any>>()
                }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() }
                flowCollector.emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                // Failures other than HttpException get code 0 and the "{}" DTO.
                flowCollector.emit(ApiResult.HttpError("{}".toModel<ErrorResponseDTO<Any>>(), 0))
            }
        }
    }
}

/**
 * Parses this JSON string with Moshi; if that fails, parses "{}" instead.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        // Moshi yields null for the JSON literal "null"; that counts as a failure so "{}" is
        // tried.
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '" + this + "' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // The primary parse error becomes the cause; the fallback's own error is dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
