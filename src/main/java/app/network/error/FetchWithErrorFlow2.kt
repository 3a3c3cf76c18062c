/*
 * Loads an activity calendar for one id over the window from today to twelve months ahead, using
 * the language code and currency from stored preferences. Each call to invoke emits exactly one
 * value into the collector: Success2 carrying the raw response, or HttpError carrying a parsed
 * error body and a status code. parseError turns an error body into an ErrorResponseDTO and falls
 * back to parsing "{}" when that fails.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import java.time.LocalDate
import result.ApiResult

class FetchWithErrorFlow2(
    private val repository: ApiRepository,
    private val id: Long
) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
        val response = try {
            val service = repository.service
            // Both dates are yyyy-MM-dd strings from LocalDate.toString, taken in the system
            // default time zone.
            val today = LocalDate.now().toString()
            val minDay = LocalDate.now()
                .plusMonths(12L)
                .toString()
            val locale = repository.preference.languageCode()
            val currency = repository.preference.currency
            service.fetchActivityCalendar(id, today, minDay, locale, currency)
        } catch (e: Throwable) {
            if (e is HttpException) {
                val err = runCatching {
                    // A missing response or error body, or one that fails to parse, yields the
                    // object parsed from "{}" instead, so an HttpError is still emitted.
                    e.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                }.getOrElse { parseError("{}") }
                collector.emit(
                    ApiResult.HttpError(err, e.code())
                )
            } else {
                // Failures that are not HTTP errors, such as network errors, get status 0 because
                // no HTTP status exists for them.
                collector.emit(
                    ApiResult.HttpError(parseError("{}"), 0)
                )
            }
            // Returning here skips the success emit, so each failure produces only one value.
            return
        }
        collector.emit(ApiResult.Success2(response))
    }

    // Parses the given JSON, falling back to an empty object when the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseError(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and reflection adapter are built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // The primary error becomes the cause, and the fallback error is dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
