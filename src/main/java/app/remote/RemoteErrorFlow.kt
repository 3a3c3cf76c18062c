/*
 * Fetches one booking by id through the repository's service and emits the outcome to the
 * collector: Success with the DTO, or HttpError with a parsed error body and a code. HTTP failures
 * use the response's error body and status code. Any other throwable becomes an HttpError with
 * code 0 and a DTO parsed from an empty object. Each parse builds a fresh Moshi adapter and falls
 * back to "{}" when the body cannot be parsed.
 */
package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import result.ApiResult

class RemoteErrorFlow(
    private val repository: TrainBookingRepository,
    private val bookingId: String,
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<TrainBookingDto>>) {
        val result = try {
            repository.service.getBooking(bookingId)
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    val errorDto = runCatching {
                        val errorBody = e.response()?.errorBody()?.string()
                        errorBody?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                    collector.emit(ApiResult.HttpError(errorDto, e.code()))
                }

                else -> {
                    val errorDto = parseErrorBody("{}")
                    // Non-HTTP failures have no status, so code 0 is used.
                    collector.emit(ApiResult.HttpError(errorDto, 0))
                }
            }
            // Returning here keeps Success from also being emitted after an error.
            return
        }
        collector.emit(ApiResult.Success(result))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        return  moshi.adapter<ErrorResponseDTO<Any>>()
    }

    // Parses the given JSON; if that fails, parses an empty object instead.
    private fun parseErrorBody(errorBody: String): ErrorResponseDTO<Any> {
        val adapter = errorAdapter()
        return runCatching {
            adapter.fromJson(errorBody)
                ?: throw IllegalArgumentException("Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Thrown only when even the empty object cannot be parsed; the first parsing error
                // is kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$errorBody', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
