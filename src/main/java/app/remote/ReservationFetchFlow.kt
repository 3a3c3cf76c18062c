/*
 * Fetches rental car prices for one id and time range through the repository's service and emits
 * the outcome to a flow collector as an ApiResult. A successful call emits Success2 with the
 * response data. Any throwable is caught and turned into an HttpError. HTTP failures carry the
 * parsed error body and the status code, while other failures carry an error parsed from "{}" and
 * code 0.
 */
package app.remote

import app.booking.util.formatDateTimeWithPattern
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import result.ApiResult

class ReservationFetchFlow(
    private val repository: RentalCarRepository,
    private val id: Long,
    private val startDateTime: LocalDateTime,
    private val endDateTime: LocalDateTime,
    private val option: String,
    private val flag: Boolean?
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        try {
            val service = repository.service

            // Each LocalDateTime is split into a "yyyy-MM-dd" date string and an "HH:mm" time
            // string, so a start at half past nine in the morning sends "09:30" as its time.
            val data = service.getRentalCarPrices(
                id,
                formatDateTimeWithPattern(startDateTime, "yyyy-MM-dd"),
                formatDateTimeWithPattern(startDateTime, "HH:mm"),
                formatDateTimeWithPattern(endDateTime, "yyyy-MM-dd"),
                formatDateTimeWithPattern(endDateTime, "HH:mm"),
                option,
                flag
            )

            collector.emit(ApiResult.Success2(data))
        } catch (e: Throwable) {
            if (e is HttpException) {
                // A missing or unreadable body, or a parse that throws, falls back to parsing
                // "{}", so the status code is still reported.
                val err = try {
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                        ?: parseErrorResponse("{}")
                } catch (t: Throwable) {
                    parseErrorResponse("{}")
                }
                collector.emit(ApiResult.HttpError(err, e.code()))
            } else {
                // Non-HTTP failures use status code 0.
                collector.emit(ApiResult.HttpError(parseErrorResponse("{}"), 0))
            }
        }
    }

    // Parses the JSON, falling back to an empty object when the primary input cannot be parsed
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call, with KotlinJsonAdapterFactory
        // mapping JSON through reflection.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }
        // A successful parse returns at once; otherwise the first failure becomes the cause if the
        // "{}" fallback also fails.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
