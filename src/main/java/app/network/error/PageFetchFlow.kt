/*
 * Runs one fetch through the repository's service with a voucher code and an id range, and reports
 * the outcome to a flow collector as a single ApiResult. A successful response is wrapped in
 * Success2. Any thrown error instead produces an HttpError with a parsed error body, and the call
 * returns without emitting success. Error bodies are decoded by a Moshi adapter, and parseError
 * retries with an empty JSON object before giving up.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class PageFetchFlow(
    private val repository: ApiRepository,
    private val voucherCode: String,
    private val fromId: Long,
    private val toId: Long
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(
        flowCollector: FlowCollector<ApiResult<*>>
    ) {
        val response = try {
            repository.service.fetchRaldeNix(voucherCode, fromId, toId)
        } catch (t: Throwable) {
            // The Moshi instance and its adapter are built only on the failure path, once per
            // failed call.
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
            if (t is HttpException) {
                // Falls back to an empty error body when reading or parsing the response fails
                val errorResponse = runCatching {
                    t.response()?.errorBody()?.string()?.let { parseError(adapter, it) }
                        ?: parseError(adapter, "{}")
                }.getOrElse { parseError(adapter, "{}") }
                flowCollector.emit(ApiResult.HttpError(errorResponse, t.code()))
            } else {
                // Non-HTTP failures have no response, so the body is parsed from an empty object
                // and the status code is 0.
                flowCollector.emit(ApiResult.HttpError(parseError(adapter, "{}"), 0))
            }
            return
        }

        flowCollector.emit(ApiResult.Success2(response))
    }

    /**
     * Parses the string first. If that throws or yields null, it parses "{}" instead, and it
     * throws an IllegalStateException carrying the first error only when both attempts fail.
     */
    private fun parseError(adapter: JsonAdapter<ErrorResponseDTO<Any>>, errorBodyString: String): ErrorResponseDTO<Any> {
        return runCatching {
            adapter.fromJson(errorBodyString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$errorBodyString' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + errorBodyString +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
