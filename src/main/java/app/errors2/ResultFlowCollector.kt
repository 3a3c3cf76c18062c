/*
 * Runs one search through the repository's service and emits exactly one result into the given
 * collector. A successful call emits a success carrying the response's "contents" string. Any
 * thrown error instead emits an HTTP error holding a parsed error body and a status code.
 */
package app.errors2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult
import retrofit2.HttpException

class ResultFlowCollector(
    private val repository: ChatRepository,
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
        try {
            // A missing "contents" key or a non-string value becomes an empty string rather than
            // an error.
            val content = repository.service.search()["contents"] as? String ?: ""
            collector.emit(ApiResult.Success2(content))
        } catch (error: Throwable) {
            // An unreadable or missing error body falls back to an empty object.
            val errorBody = if (error is HttpException) {
                runCatching {
                    // A null response or null error body is parsed as "{}", so the error field
                    // always holds a parsed object.
                    error.response()?.errorBody()?.string()?.let { parse(it) } ?: parse("{}")
                }.getOrElse { parse("{}") }
            } else {
                parse("{}")
            }
            collector.emit(
                ApiResult.HttpError(
                    error = errorBody,
                    code = if (error is HttpException) error.code() else 0,
                )
            )
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parse(json: String): Any {
        // A new Moshi instance and adapter are built on every call to parse.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<Any>()
        return try {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (error: Throwable) {
            // When the input fails or parses to null, "{}" is tried instead. Only if that also
            // fails does it throw, with the original parse error as the cause.
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${Any::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    error,
                )
            }
        }
    }
}
