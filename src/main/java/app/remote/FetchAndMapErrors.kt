package app.remote

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

class FetchAndMapErrors(
    private val repository: WeldaLorRepository,
    private val fromCode: String,
    private val toCode: String,
    private val date: String
) {
    /**
     * Emits exactly one value: Success2 with the response, or HttpError when the call throws
     * anything other than a cancellation.
     */
    suspend fun collectInto(flow: FlowCollector<ApiResult<*>>) {
        val res = try {
            repository.service.getPtpOfferSummary(fromCode, toCode, date)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Failures that are not HTTP responses, such as network errors, report code 0.
            val code = (e as? HttpException)?.code() ?: 0
            val error = parseError(e)
            flow.emit(ApiResult.HttpError(error, code))
            return
        }
        flow.emit(ApiResult.Success2(res))
    }

    private fun parseError(exception: Throwable): ErrorResponseDTO<Any> {
        if (exception !is HttpException) {
            // Non-HTTP failures carry no error body, so the DTO is built from an empty JSON
            // object.
            return parseJson("{}")
        }

        // Any failure while reading or parsing the error body falls back to an empty JSON object
        return runCatching {
            val errorBodyString = exception.response()?.errorBody()?.string()
            errorBodyString?.let { parseJson(it) } ?: parseJson("{}")
        }.getOrElse { parseJson("{}") }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseJson(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // An unparsable or null result retries with "{}". If that also fails, the
        // IllegalStateException escapes collectInto, because the parse at the non-HTTP branch runs
        // outside any runCatching.
        return runCatching {
            // Try to parse the provided JSON string
            adapter.fromJson(json) ?: throw IllegalArgumentException(
                "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
            )
        }.getOrElse { primaryError ->
            try {
                // Fallback to an empty JSON object "{}"
                adapter.fromJson("{}") ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
            } catch (ex: Exception) {
                // If both parsing attempts fail, throw an error carrying the primary failure
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
