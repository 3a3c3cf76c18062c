/*
 * Fetches popular areas through the repository's service and emits the response to the given flow
 * collector as a success result. Any failure becomes an HTTP error result instead: the status code
 * comes from an HttpException, and its error body is parsed into an error DTO, falling back to
 * parsing an empty JSON object. Each parse builds a fresh Moshi instance with Kotlin reflection
 * support.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class ErrorResultCollector(private val repository: RentalCarRepository) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        runCatching {
            val response = repository.service.getPopularAreas()
            collector.emit(ApiResult.Success(response))
        }.onFailure {
            // Any failure that is not an HttpException, for example an IOException, reports code
            // 0.
            val code = if (it is HttpException) it.code() else 0
            // If reading or parsing the body throws, the empty-object parse is tried once more,
            // and a throw from that escapes to the caller.
            val model = runCatching {
                (it as? HttpException)?.response()?.errorBody()?.string()?.toModel<ErrorResponseDTO<Any>>()
                    ?: "{}".toModel<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() }
            collector.emit(
                ApiResult.HttpError(
                    errorResponse = model,
                    code = code
                )
            )
        }
    }
}

// Parses this JSON with Moshi; if that fails, falls back to parsing an empty object.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.toModel(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
