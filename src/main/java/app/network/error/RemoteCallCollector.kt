/*
 * Fetches one magazine detail through the repository's service, using the constructor's id and the
 * repository preference's language code and currency, and emits the outcome into a flow collector
 * as an ApiResult. Success wraps the response. An HttpException becomes an HttpError carrying the
 * parsed error body and the HTTP status. Any other throwable becomes an HttpError with code 0 and
 * a model decoded from an empty JSON object. At most one result is emitted per collect call.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import app.network.error.ApiRepository as MagazineRepository
import retrofit2.HttpException

internal class RemoteCallCollector(
    private val repository: MagazineRepository,
    private val id: Long,
) {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            repository.service.fetchMagazineDetail(
                id = id,
                locale = repository.preference.languageCode(),
                currency = repository.preference.currency,
            )
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    // If reading or parsing the error body throws, the model falls back to one
                    // decoded from "{}".
                    val model =
                        runCatching {
                            val errorBody = e.response()?.errorBody()?.string()
                            if (errorBody != null) {
                                parseErrorBody(errorBody)
                            } else {
                                parseErrorBody("{}")
                            }
                        }.getOrElse { parseErrorBody("{}") }
                    collector.emit(ApiResult.HttpError(model, e.code()))
                }
                else -> {
                    // Code 0 marks a failure with no HTTP status.
                    collector.emit(ApiResult.HttpError(parseErrorBody("{}"), code = 0))
                }
            }
            // Returning here keeps the Success emission below from running when no response was
            // obtained.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    // Parses the given JSON, falling back to an empty object when the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            // A body of JSON null decodes to null, so it is turned into an exception to reach the
            // "{}" fallback.
            jsonAdapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.",
                )
        }.getOrElse { primaryError ->
            try {
                jsonAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.",
                    )
            } catch (fallbackError: Exception) {
                // This is reached only when even "{}" cannot be decoded, and it keeps the primary
                // failure as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
