/*
 * Fetches a member through the repository's service and emits one ApiResult to the collector:
 * Success2 with the member, or HttpError with a parsed error body and a status code. Any throwable
 * from the fetch becomes HttpError, and failures other than HttpException carry code 0.
 * parseErrorBody builds a Moshi adapter on every call and parses "{}" when input is null or fails
 * to parse.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ErrorBodyMapper(private val repository: ApiRepository) {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        val member = try {
            repository.service.fetchMember()
        } catch (e: Throwable) {
            val code: Int
            val errorBody: ErrorResponseDTO<Any>
            if (e is HttpException) {
                val httpException = e
                code = httpException.code()
                // Reading or parsing the error body may fail; an empty JSON object is parsed instead.
                errorBody = runCatching {
                    val errorBodyString = httpException.response()?.errorBody()?.string()
                    parseErrorBody(errorBodyString)
                }.getOrElse { parseErrorBody(null) }
            } else {
                // Failures other than HttpException have no HTTP status, so 0 marks them and the
                // body is whatever "{}" parses to.
                code = 0
                errorBody = parseErrorBody(null)
            }
            collector.emit(ApiResult.HttpError(errorBody, code))
            // Returning here skips the success emit below, so each call delivers exactly one
            // value.
            return
        }
        collector.emit(ApiResult.Success2(member))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(rawErrorBodyString: String?): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // A null input, from a missing response or error body, is replaced by "{}" so the adapter
        // still parses an object.
        val actualJsonToParse = rawErrorBodyString ?: "{}"
        return try {
            adapter.fromJson(actualJsonToParse)
                ?: throw IllegalArgumentException("Primary JSON string '$actualJsonToParse' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Throwable) {
            try {
                val fallbackJson = "{}"
                adapter.fromJson(fallbackJson)
                    ?: throw IllegalArgumentException("Fallback JSON string '$fallbackJson' parsed to null by Moshi, but type T is non-nullable.")
            } catch (se: Exception) {
                // This is reached only if even "{}" cannot be parsed, for example when a required
                // non-null field has no default. The primary failure is attached as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$actualJsonToParse', and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }
}
