/*
 * Fetches the marketing area for one district code and emits exactly one ApiResult on the given
 * flow collector. A successful call emits Success with the fetched value. Any thrown error emits
 * HttpError instead, carrying the HTTP status and server error body when the error is an
 * HttpException. Error bodies are decoded with Moshi into ErrorResponseDTO, falling back to an
 * empty JSON object when the body is absent or unreadable.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import result.ApiResult
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ErrorBodyCollector(
    private val repository: ApiRepository,
    private val districtCode: Long
) {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        val fetchMarketing = try {
            repository.service.fetchMarketingArea(districtCode)
        } catch (e: Throwable) {
            // Only HttpException exposes a response, so the status code and body are read only in
            // this branch.
            if (e is HttpException) {
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody(e),
                        code = e.code()
                    )
                )
            } else {

                // Other failures, such as I/O errors, get code 0 and an error response decoded
                // from an empty object.
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody(null),
                        code = 0
                    )
                )
            }
            // The return gives the catch branch the type Nothing, so Success below is emitted only
            // when the fetch succeeded.
            return
        }
        collector.emit(ApiResult.Success(fetchMarketing))
    }


    private fun parseErrorBody(exception: HttpException?): ErrorResponseDTO<Any> {
        if (exception == null) {
            return "{}".toErrorResponse()
        }
        // Any failure while reading or parsing the error body falls back to an empty object
        return runCatching {
            exception.response()?.errorBody()?.string()?.toErrorResponse() ?: "{}".toErrorResponse()
        }.getOrElse { "{}".toErrorResponse() }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun String.toErrorResponse(): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()

        val primary = runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }
        // A successful parse is returned directly. Otherwise "{}" is parsed as a fallback, and if
        // that also fails, the first parse error becomes the cause of the IllegalStateException.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()

        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }

}
