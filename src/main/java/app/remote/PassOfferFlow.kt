/*
 * Requests pass offers once and emits exactly one ApiResult into the calling flow collector:
 * Success with the service response, or HttpError. The request sends the repository's stored
 * language and currency along with the given body. HTTP error bodies are decoded by parseError,
 * which falls back to an empty JSON object.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class PassOfferFlow(
    private val repository: WeldaLorRepository,
    private val body: PassOfferBody
) {
    /**
     * Any Throwable from the request becomes an emitted HttpError instead of being rethrown.
     */
    suspend operator fun FlowCollector<ApiResult<*>>.invoke() = emit(try {
        val response = repository.service.requestPassOffers(
            repository.preference.language,
            repository.preference.currency,
            body
        )
        ApiResult.Success(response)
    } catch (e: Throwable) {
        if (e is HttpException) {
            // Any failure while reading or parsing the error body falls back to an empty error
            val error = runCatching { parseError(e.response()?.errorBody()?.string()) }
                .getOrElse { parseError(null) }
            ApiResult.HttpError(error, e.code())
        } else {
            // Non-HTTP failures report code 0.
            ApiResult.HttpError(parseError(null), 0)
        }
    })

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseError(response: String?): ErrorResponseDTO<Any> {
        // A missing error body is parsed the same as "{}".
        val json = response ?: "{}"
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // Invalid JSON or a null result falls back to parsing "{}". An IllegalStateException is
        // thrown only when that also fails, with the first error as its cause.
        return runCatching {
            adapter.fromJson(json) ?: throw IllegalArgumentException(
                "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
            )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}") ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
