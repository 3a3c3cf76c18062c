/*
 * Runs one paged fetchWritableReviews request and emits its outcome to a flow collector. Returned
 * data is wrapped as Success2, and any thrown error becomes an HttpError. Error bodies are decoded
 * into ErrorResponseDTO by a Moshi adapter built once per instance, with an empty JSON object used
 * when no body can be read or parsed.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class FetchWithErrorFlow(
    private val repository: ApiRepository,
    private val page: Int,
    private val size: Int
) {

    private val moshi = Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    @OptIn(ExperimentalStdlibApi::class)
    private val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

    /**
     * Emits one result per call; the early return in the catch branch keeps a failed request from
     * also emitting Success2.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        val data = try {
            repository.service.fetchWritableReviews(
                page = page,
                locale = repository.preference.languageCode(),
                size = size
            )
        } catch (e : Throwable) {
            val error = if (e is HttpException) {
                runCatching { e.response()?.errorBody()?.string().parseError() }
                    .getOrElse { "{}".parseError() }
            } else {
                "{}".parseError()
            }
            // Failures that are not HTTP, such as an IO exception, carry code 0, while an
            // HttpException for a 404 carries 404.
            val errorCode = (e as? HttpException)?.code() ?: 0
            collector.emit(ApiResult.HttpError(error, errorCode))
            return
        }
        collector.emit(ApiResult.Success2(data))
    }

    // Missing or unparsable bodies fall back to an empty JSON object
    private fun String?.parseError(): ErrorResponseDTO<Any> {
        val json = this ?: "{}"
        // If the input fails to parse or parses to null, "{}" is parsed instead; only if that also
        // fails is an IllegalStateException thrown, with the first failure as cause.
        return runCatching {
            errorAdapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
