/*
 * Fetches one theme's detail through the repository service with the stored language code and
 * currency, and emits the outcome to the collector. Success is wrapped in ApiResult.Success2. An
 * HttpException becomes HttpError with its status code and parsed error body, and any other
 * failure becomes HttpError with code 0.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class HttpErrorMapperFlow(
    private val repository: ApiRepository,
    private val themeId: Long,
) {


    suspend operator fun FlowCollector<ApiResult<*>>.invoke() {
            runCatching {
                // runCatching catches every Throwable from the fetch, so all failures reach
                // onFailure.
                repository.service.fetchThemeDetail(
                    themeId,
                    repository.preference.languageCode(),
                    repository.preference.currency,
                )
            }.onSuccess { emit(ApiResult.Success2(it)) }.onFailure { e ->
                if (e is HttpException) {
                    // Any failure while reading the error body falls back to an empty object
                    val errorBody = runCatching {
                        // A missing response or body takes the ?: branch, which parses "{}".
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody(null)
                    }.getOrElse { parseErrorBody(null) }
                    // For example, a 404 response becomes HttpError(body, 404).
                    emit(ApiResult.HttpError(errorBody, e.code()))
                } else {
                    // Status 0 marks a failure that was not an HttpException.
                    emit(ApiResult.HttpError(parseErrorBody(null), 0))
                }
            }
    }

    // Parses the error body, retrying with "{}" when the given JSON cannot be read
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String?): ErrorResponseDTO<Any> {
        // Moshi and its adapter are rebuilt on each call.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        val jsonString = json ?: "{}"
        return try {
            adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Throwable) {
            // Runs only when the primary parse throws or yields null, and then decodes "{}"
            // instead.
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (ex: Exception) {
                // The primary failure e, not ex, is attached as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$jsonString', " +
                            "and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }

}
