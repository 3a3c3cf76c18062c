/*
 * Turns one page fetch into a single ApiResult emitted to the given flow collector. On success the
 * result carries the "contents" string; on failure it is an HttpError. HTTP failures carry the
 * parsed error body and the status code, while other exceptions get an empty-object body and
 * status 0. parseErrorBody falls back to "{}" whenever a body cannot be parsed.
 */
package app.errors2

import app.errors2.ChatRepository
import app.model.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

class ErrorMappingCollector(
    private val chatRepository: ChatRepository
) {
    suspend fun collect(collector: FlowCollector<ApiResult>) {
        runCatching {
            val apiResponse:Map<*, *> = chatRepository.fetchPage()
            // A missing or non-string "contents" value becomes an empty string.
            val contents = apiResponse["contents"] as? String ?: ""
            collector.emit(ApiResult.Success2(contents))
        }.onFailure { throwable ->
            when (throwable) {
                is HttpException -> {
                    // If there is no response, no error body or the body cannot be read, the
                    // parsed empty object is used instead.
                    val data = runCatching {
                        throwable.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                    collector.emit(
                        ApiResult.HttpError(
                            data = data,
                            statusCode = throwable.code()
                        )
                    )
                }
                else -> collector.emit(ApiResult.HttpError(
                    data = parseErrorBody("{}"),
                    statusCode = 0,
                ))
            }
        }
    }

    // Parses the given JSON; if that fails, falls back to parsing an empty object.
    private fun parseErrorBody(json: String) : Any{
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // Moshi decodes into an Any target as generic values, so {"error":"x"} becomes a Map with
        // one entry.
        val adapter = moshi.adapter<Any>()
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // This is reached only if even "{}" fails to parse, and the original parse error
                // is kept as the cause.
                throw IllegalStateException("Failed to convert JSON string to model of type ${Any::class.java.simpleName}. Primary parsing failed for input: '${json}', and fallback parsing for '${"{}"}' also failed.", primaryError)
            }
        }
    }

}
