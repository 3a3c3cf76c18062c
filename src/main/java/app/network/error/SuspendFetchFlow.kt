/*
 * Fetches order goods detail for one id through the repository's service and emits exactly one
 * ApiResult into the given collector. A response becomes Success. An HttpException becomes
 * HttpError with its status code and the parsed error body. Any other failure, except
 * cancellation, becomes HttpError with code 0 and an error object parsed from "{}". Error bodies
 * are turned into ErrorResponseDTO by a Moshi adapter.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

internal class SuspendFetchFlow(
    private val repository: ApiRepository,
    private val id: Long,
) {
    suspend fun collectInto(collector: FlowCollector<ApiResult<*>>) {
        try {
            val service = repository.service
            val locale = repository.preference.languageCode()
            val response = service.fetchOrderGoodsDetail(id, locale)
            collector.emit(ApiResult.Success(response))
        } catch (t: Throwable) {
            // Cancellation is rethrown before the other checks so that coroutine cancellation
            // propagates instead of being emitted as an error result.
            if (t is CancellationException) throw t
            if (t is HttpException) {
                // A missing response or body, or a throw while reading or parsing it, all end in
                // the object parsed from "{}".
                val errorObject = runCatching {
                    t.response()?.errorBody()?.string()?.let { errorBody -> parseErrorBody(errorBody) }
                        ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                collector.emit(ApiResult.HttpError(errorObject, t.code()))
            } else {
                val errorObject = parseErrorBody("{}")
                // Code 0 marks failures that carried no HTTP status.
                collector.emit(ApiResult.HttpError(errorObject, 0))
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun buildAdapter(): JsonAdapter<ErrorResponseDTO<Any>> = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<ErrorResponseDTO<Any>>()

    // Parses the given JSON; if that fails, falls back to parsing an empty object "{}".
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val errorBodyAdapter = buildAdapter()
        return runCatching {
            errorBodyAdapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                errorBodyAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The cause is the first parse error, not the fallback's.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
