/*
 * Fetches the list from the repository's service and emits it as Success2. On any failure it
 * instead emits one HttpError that carries the HTTP status (0 when there is none) and the error
 * body decoded by Moshi into a generic value.
 */
package app.errors2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult
import retrofit2.HttpException

class PageErrorCollector(
    private val repository: app.errors2.ChatRepository
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        try {
            val result = repository.service.observeList()
            collector.emit(ApiResult.Success2(result2 = result))
        } catch (error: Throwable) {

            // Only an HttpException has a status code; any other throwable is reported with code
            // 0.
            val code = if (error is HttpException) {
                error.code()
            } else {
                0
            }

            val result = if (error is HttpException) {
                // A missing or unreadable error body is parsed as an empty object instead
                try {
                    parseModel(error.response()?.errorBody()?.string() ?: "{}")
                } catch (bodyError: Throwable) {
                    // Reading the body can throw; falling back to an empty object keeps an
                    // HttpError emitted instead of an escaping exception.
                    parseModel("{}")
                }
            } else {
                // Non-HTTP failures have no response body, so their payload is an empty object.
                parseModel("{}")
            }

            collector.emit(
                ApiResult.HttpError(
                    error = result,
                    code = code
                )
            )
        }
    }

    /**
     * A new Moshi instance decodes rawJson as Any (maps, lists, strings, numbers, booleans). Input
     * such as "null" decodes to null and, like malformed JSON, falls through to decoding "{}" as
     * an empty map.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseModel(rawJson: String): Any {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<Any>()

        return try {
            // Primary parse attempt
            adapter.fromJson(rawJson)
                ?: throw IllegalArgumentException("Primary JSON string '$rawJson' parsed to null by Moshi, but type T is non-nullable.")
        } catch (primaryParseError: Throwable) {
            // Primary parse failed, attempt with fallback "{}"
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackParseError: Exception) {
                // Both primary and fallback parsing failed, throw a detailed error
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${Any::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$rawJson', and fallback parsing for '{}' also failed.",
                    primaryParseError
                )
            }
        }
    }
}
