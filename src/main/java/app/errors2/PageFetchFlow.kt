/*
 * Runs the repository service's fetchPage once per collection and emits either Success with its
 * result or HttpError with a Moshi-parsed error body and the HTTP status code; other failures get
 * code 0 and an empty-object body.
 */
package app.errors2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult
import retrofit2.HttpException

class PageFetchFlow(
    private val repository: ChatRepository,
    private val query: String
) : Flow<ApiResult> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun collect(collector: FlowCollector<ApiResult>) {
        val res = try {
            repository.service.fetchPage(query)
        } catch (err: Throwable) {
            // Cancellation is rethrown so a cancelled collector stops instead of receiving an
            // error result.
            if (err is CancellationException) throw err
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter<Any>()
            // Non-HTTP failures have no status, so they are reported with code 0.
            val code = (err as? HttpException)?.code() ?: 0
            val error = when (err) {
                // parse the error body, falling back to an empty object
                is HttpException -> runCatching {
                    // A missing body, or a failure reading or parsing it, falls back to parsing an
                    // empty object.
                    err.response()?.errorBody()?.string()?.let { parse(adapter, it) } ?: parse(adapter, "{}")
                }.getOrElse { parse(adapter, "{}") }
                else -> parse(adapter, "{}")
            }

            collector.emit(ApiResult.HttpError(error, code))
            // Returning here keeps Success from being emitted after the error.
            return
        }
        collector.emit(ApiResult.Success(res))
    }

    /**
     * Falls back to parsing an empty object when json yields null or throws; if that also fails,
     * throws IllegalStateException caused by the first error.
     */
    private fun parse(adapter: JsonAdapter<Any>, json: String): Any {
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryErr ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackErr: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + Any::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryErr
                )
            }
        }
    }
}
