/*
 * Runs one rate-items fetch through the repository's service and turns its outcome into a single
 * ApiResult emitted to the given collector. A successful response is emitted as Success2. Any
 * other failure is emitted as HttpError, with a status code and an error DTO parsed from the HTTP
 * error body or from an empty JSON object. Coroutine cancellation is rethrown instead of being
 * emitted.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import app.network.error.ApiRepository as RateRepository
import retrofit2.HttpException

/**
 * Holds the repository and the three query arguments, so every invoke call repeats the same fetch
 * for whichever collector it is given.
 */
internal class SafeFetchFlow(
    private val repository: RateRepository,
    private val text: String,
    private val id: Long,
    private val page: Long
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
        // runCatching also catches CancellationException, which is why onFailure rethrows it
        // before doing anything else; otherwise a cancelled coroutine would emit an error result.
        runCatching {
            repository.service.fetchRateItemsForWrite(text, id, page)
        }.onSuccess {
            collector.emit(ApiResult.Success2(it))
        }.onFailure { t ->
            if (t is CancellationException) throw t
            // Parses the error body with a Moshi instance configured with Kotlin support
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

            // Parses a JSON string into ErrorResponseDTO; if that fails, parses "{}" instead
            // and throws if even that fails.
            val parseErrorJsonOrDefault = { jsonString: String ->
                runCatching {
                    adapter.fromJson(jsonString)
                        ?: throw IllegalArgumentException(
                            "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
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
                                ". Primary parsing failed for input: '" + jsonString +
                                "', and fallback parsing for '{}' also failed.",
                            primaryError
                        )
                    }
                }
            }
            // Only HttpException carries a status code; other failures, such as network errors,
            // get 0. For example, a 404 response gives 404.
            val statusCode = (t as? HttpException)?.code() ?: 0
            val errorResponse: ErrorResponseDTO<Any> = if (t is HttpException) {
                runCatching {
                    // A missing response or error body falls through the elvis operator, so the
                    // DTO is parsed from "{}".
                    t.response()?.errorBody()?.string()?.let(parseErrorJsonOrDefault)
                        ?: parseErrorJsonOrDefault("{}")
                }.getOrElse {
                    // Reading or parsing the error body failed; parse the literal "{}" instead.
                    parseErrorJsonOrDefault("{}")
                }
            } else {
                parseErrorJsonOrDefault("{}")
            }
            // Non-HTTP failures also end up here as HttpError; a timeout, for example, emits the
            // empty-object DTO with code 0.
            collector.emit(ApiResult.HttpError(errorResponse, statusCode))
        }
    }
}
