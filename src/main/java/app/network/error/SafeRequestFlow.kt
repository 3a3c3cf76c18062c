/*
 * Fetches seller info for a fixed seller and shop and emits the outcome to a flow collector as an
 * ApiResult. A successful call emits Success with the response. Any thrown failure is caught and
 * emitted as HttpError, carrying a Moshi-parsed ErrorResponseDTO and a status code. parseError
 * retries with an empty JSON object, so callers get a DTO unless even that parse fails.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import api.AuthRepository as SellerDataSource
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class SafeRequestFlow(
    private val dataSource: SellerDataSource,
    private val sellerId: Long,
    private val shopId: Long
) {

    /**
     * Every request failure is turned into one emitted HttpError, so the collector gets exactly one
     * result.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            dataSource.fetchSellerInfo(sellerId, shopId)
        } catch (e: Throwable) {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            // The adapter is created only on the failure path and is reused for every parse
            // attempt below.
            val adapter = moshi.adapter<ErrorResponseDTO<Any>>(typeOf<ErrorResponseDTO<Any>>())

            if (e is HttpException) {
                // Reading the error body may fail as well; an empty object is parsed in that case.
                val errorDto = runCatching {
                    e.response()?.errorBody()?.string()?.let { rawJson -> parseError(adapter, rawJson) }
                        ?: parseError(adapter, "{}")
                }.getOrElse { parseError(adapter, "{}") }
                // The status comes from the HTTP response, so a 404 response emits code 404 with
                // its error body parsed into the DTO.
                collector.emit(ApiResult.HttpError(errorResponse = errorDto, code = e.code()))
            } else {
                val errorDto = parseError(adapter, "{}")
                // Failures without an HTTP response, such as a thrown IOException, report code 0.
                collector.emit(ApiResult.HttpError(errorResponse = errorDto, code = 0))
            }
            // Returning here keeps Success from being emitted after an error.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    // Parses the given JSON and falls back to an empty object when that fails.
    private fun parseError(adapter: JsonAdapter<ErrorResponseDTO<Any>>, json: String): ErrorResponseDTO<Any> {
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // This is reached only when both the given JSON and "{}" fail to parse, and the
                // first parse error is kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
