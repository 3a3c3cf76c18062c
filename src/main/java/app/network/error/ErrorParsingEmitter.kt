/*
 * Calls the special-goods endpoint on the repository's service with the stored query parameters
 * plus the preference language code and currency, then emits exactly one ApiResult to the caller's
 * collector. A normal response becomes Success. An HttpException becomes HttpError carrying the
 * parsed error body and the status code. Any other non-cancellation failure becomes HttpError with
 * a DTO parsed from an empty object and code 0. Error bodies go through parseErrorBody, which
 * falls back to parsing "{}" when the given text cannot be read.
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

@OptIn(ExperimentalStdlibApi::class)
class ErrorParsingEmitter(
    private val repository: ApiRepository,
    private val languageParam: String,
    private val countryParam: String,
    private val categoryParam: String,
    private val sortParam: String,
    private val pageParam: Int,
    private val sizeParam: Int
) {

    /**
     * Built on first use and reused for every later parse in this instance.
     */
    private val errorAdapter: JsonAdapter<ErrorResponseDTO<Any>> by lazy {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<ErrorResponseDTO<Any>>()
    }

    suspend operator fun invoke(upstream: FlowCollector<ApiResult<Any>>) {
        val response = try {
            repository.service.fetchSpecialGoods(
                languageParam, countryParam, categoryParam, sortParam, pageParam,
                repository.preference.languageCode(),
                repository.preference.currency,
                sizeParam
            )
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation stops the flow instead of being reported as an
            // error result.
            if (e is CancellationException) throw e
            if (e is HttpException) {
                // Any failure while reading or parsing the error body falls back to an empty DTO
                val moshiErrorResponse = runCatching {
                    val rawJsonBody = e.response()?.errorBody()?.string()
                    rawJsonBody?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                upstream.emit(ApiResult.HttpError(moshiErrorResponse, e.code()))
            } else {
                val moshiErrorResponse = parseErrorBody("{}")
                // Non-HTTP failures have no status code, so 0 is reported with an empty-object
                // DTO.
                upstream.emit(ApiResult.HttpError(moshiErrorResponse, 0))
            }
            // Returning here keeps Success from also being emitted after an error result.
            return
        }
        upstream.emit(ApiResult.Success(response))
    }

    /**
     * Tries the given text first, then "{}". A null result counts as a failure. If both fail, it
     * throws IllegalStateException with the first error as its cause.
     */
    private fun parseErrorBody(jsonBody: String): ErrorResponseDTO<Any> {
        return runCatching {
            errorAdapter.fromJson(jsonBody)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '" + jsonBody +
                            "' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullabl" +
                                "e."
                    )
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '" + jsonBody +
                            "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
