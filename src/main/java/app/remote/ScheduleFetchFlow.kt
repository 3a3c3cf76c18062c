/*
 * Runs one availability request through the repository's service and emits exactly one ApiResult
 * to the collector. A response becomes Success2, and any thrown error becomes HttpError. An
 * HttpException keeps its status code and a parsed error body, while other failures get code 0 and
 * an error model built from an empty JSON object.
 */
package app.remote

import app.result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.adapter
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.HttpException

internal class ScheduleFetchFlow(
    private val repository: AccommodationRepository,
    private val codes: List<String>,
    private val startDate: LocalDate,
    private val endDate: LocalDate,
    private val count: Int,
    private val filters: List<String>,
    private val flag: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<ResponseDTO>>) {
        val result: ApiResult<ResponseDTO> = try {
            // LocalDate.toString yields ISO-8601 year-month-day text.
            val seoulStartDate = startDate.toString();
            val seoulEndDate = endDate.toString();
            // A count of 2 with filters [a, b] gives "2,a,b", and with no filters it is just "2".
            val vacantQueryString =
                (listOf(count) + filters).joinToString(separator = ",");
            val response = repository.getService().getAvailability(
                codes,
                seoulStartDate,
                seoulEndDate,
                vacantQueryString,
                flag,
            );
            ApiResult.Success2(response)
        } catch (e: Throwable) {
            val emit = if (e is HttpException) {
                ApiResult.HttpError(
                    errorType = parseError(e),
                    code = e.code(),
                )
            } else {
                ApiResult.HttpError(
                    errorType = "{}".toErrorModel(),
                    code = 0,
                )
            }
            emit
        }
        collector.emit(result)
    }

    private fun parseError(e: HttpException): ErrorResponseDTO<Any> {
        // A null at any step of response, errorBody or string falls back to parsing "{}", and so
        // does a failure while reading or parsing the body.
        return runCatching {
            e.response()?.errorBody()?.string()?.toErrorModel()
                ?: "{}".toErrorModel()
        }.getOrElse { "{}".toErrorModel() }
    }

    // Parses this JSON, falling back to an empty object when the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    private fun String.toErrorModel(): ErrorResponseDTO<Any> {
        // A new Moshi instance with reflection-based Kotlin support is built on every call.
        val adapter = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<ErrorResponseDTO<Any>>()
        // A null from Moshi is turned into an exception, so a null result and malformed JSON take
        // the same fallback path.
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // This is reached only when even "{}" cannot be parsed, and the primary failure is
                // kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + this +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
