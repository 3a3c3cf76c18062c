/*
 * Sends one booking-creation request for a room and emits the outcome into a flow collector.
 * Success wraps the service response. Any thrown error becomes an HTTP-error result that carries a
 * parsed error body and a status code. Invoke reads language and currency from the repository
 * preference before the call. On failure it passes the error body text to the private parser,
 * which falls back to parsing "{}".
 */
package app.remote

import app.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class BookingCreateFlow(
    private val repository: AccommodationRepository,
    private val code: String,
    private val roomCode: String,
    private val parameter: AccommodationCreateBookingParameter
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
        try {
            // Reading the preference inside the try means a failure here is also emitted as an
            // error result rather than thrown.
            val preference = repository.preference
            val response = repository.service.createBooking(
                code,
                roomCode,
                "android",
                preference.language,
                preference.currency,
                listOf(parameter)
            )
            collector.emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            // Parse the error body of an HTTP failure; anything else (or a failed parse) falls back to "{}".
            val errorResponseDTO = if (e is HttpException) {
                // Guards reading the body stream as well as parsing; a missing body or any throw
                // there both end in a "{}" parse.
                runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                        ?: parseErrorResponse("{}")
                }.getOrElse { parseErrorResponse("{}") }
            } else {
                parseErrorResponse("{}")
            }

            // Any non-HTTP throwable is reported with status 0.
            val statusCode = if (e is HttpException) e.code() else 0
            collector.emit(ApiResult.HttpError(errorResponseDTO, statusCode))
        }

    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and reflective adapter are built on every call.
        val builder = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = builder.adapter()

        // A null or throwing parse retries with "{}"; if that also fails, the thrown error keeps
        // the first failure as its cause.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
