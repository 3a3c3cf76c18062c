/*
 * Turns a location lookup into a stream of ApiResult values sent to a FlowCollector.
 * StartSignalFlow sends a lone Loading signal. ErrorResponseFlow calls the repository's service
 * with its query and the stored token, then sends either Success with the response or Error. For
 * Error, it parses the HTTP error body through fromJsonOrFallback, which substitutes an
 * empty-object parse whenever parsing fails.
 */
package app.remote

import app.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

class StartSignalFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Unit>>) {
        collector.emit(ApiResult.Loading)
    }
}

class ErrorResponseFlow(private val repository: AccommodationRepository, private val locationQuery: String) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<LocationInfoResponseDTO?>>) {
        val result = try {
            repository.service.fetchLocation(locationQuery, repository.userPreference.token)
        } catch(e: Throwable) {
            (if (e is HttpException) {
            // Reading the error body or parsing it can throw; any such failure is caught here and
            // replaced with the "{}" parse.
            val objectOrDefault = kotlin.runCatching {
                val rawJson = e.response()?.errorBody()?.string()
                rawJson?.let { r ->
                    fromJsonOrFallback<ErrorResponseDTO<Any>>(r)
                } ?: fromJsonOrFallback<ErrorResponseDTO<Any>>("{}")
            }.getOrElse {
                fromJsonOrFallback<ErrorResponseDTO<Any>>("{}")
            }
            ApiResult.Error(objectOrDefault, e.code())
        } else {
            val objectOrDefault = fromJsonOrFallback<ErrorResponseDTO<Any>>("{}")
            // Any failure other than an HttpException has no status, so it is reported with code
            // 0.
            ApiResult.Error(objectOrDefault, 0)
        }).let { collector.emit(it) }
            // Returning here keeps Success from also being emitted after an Error.
            return
        }
        collector.emit(ApiResult.Success(result))
    }
}

// Parses json with a fresh Moshi instance; if that fails, parses an empty object instead.
private inline fun <reified T : Any> fromJsonOrFallback(json: String): T {
    // A new Moshi instance is built on every call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter: JsonAdapter<T> = moshi.adapter()
    return kotlin.runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { cause ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (ex: Exception) {
            // The first parse failure is kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                cause
            )
        }
    }
}
