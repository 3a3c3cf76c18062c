/*
 * Fetches the main popup through the repository's service and emits a single ApiResult into the
 * given collector: Success with the response, or HttpError with a decoded error DTO. For an
 * HttpException, the error body and status code are used; any other throwable gets a DTO parsed
 * from "{}" with code 0.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class ErrorResponseFlowCollector(
    private val repository: ApiRepository
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        val response = try {
            repository.service.fetchMainPopup()
        } catch (e: Throwable) {
            if (e is HttpException) {
                // Any failure while reading or decoding the body, including parseErrorBody's
                // IllegalStateException, falls back to parsing "{}".
                val errorDto = runCatching {
                    val errorJsonString = e.response()?.errorBody()?.string()
                    parseErrorBody<Any>(errorJsonString ?: "{}")
                }.getOrElse { parseErrorBody<Any>("{}") }

                collector.emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                val fallbackJson = "{}"
                val fallbackDto = parseErrorBody<Any>(fallbackJson)
                // Code 0 marks failures that carry no HTTP status.
                collector.emit(ApiResult.HttpError(fallbackDto, 0))
            }
            // Returning makes the catch branch Nothing, so response takes the service's result
            // type and no Success follows an error.
            return
        }
        // The cast widens the Success to the collector's ApiResult<Any>.
        collector.emit(ApiResult.Success(response) as ApiResult<Any>)
    }

    // Parses the given JSON, falling back to "{}" when the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> parseErrorBody(json: String): ErrorResponseDTO<T> {
        // KotlinJsonAdapterFactory lets Moshi decode Kotlin classes by reflection; the instance is
        // rebuilt on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<T>>()

        return runCatching {
            // A null result is treated as a failure, which sends control to the "{}" fallback.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Only primaryError is kept as the cause; the fallback exception e is dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
