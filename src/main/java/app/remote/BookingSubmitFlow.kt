/*
 * Submits a booking through the repository and delivers the outcome to a flow collector as an
 * ApiResult. The collector extension reads auth and user keys from the stored preference and
 * builds the booking body with the items and request key. It then emits Success wrapping the
 * service response. A throwable from that request becomes an HttpError carrying a parsed error
 * body and a status code. Error JSON is decoded by a Moshi adapter, falling back to an empty
 * object.
 */
package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import kotlin.reflect.typeOf

class BookingSubmitFlow(
    private val repository: WeldaLorRepository,
    private val items: List<Any>,
    private val requestKey: String,
) {
    suspend fun FlowCollector<ApiResult<*>>.emitBookingResult() {
        try {
            val preference = repository.getPreference()
            val body = WeldaLorBookingBody(
                preference.getAuthKey(),
                preference.getUserKey(),
                "android",
                items,
                requestKey,
            )
            emit(ApiResult.Success(repository.getService().createWeldaLorBooking(body)))
        } catch (e: Throwable) {
            // Failures that are not HttpException are reported with code 0 and an error parsed
            // from "{}".
            val code = if (e is HttpException) e.code() else 0
            // Reading or parsing the error body must not fail the flow; fall back to an empty error.
            val error = if (e is HttpException) {
                runCatching {
                    // A null response, error body or body string falls back to "{}". An exception
                    // thrown while reading or parsing the body is caught by getOrElse, which also
                    // parses "{}".
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
            } else {
                parseErrorBody("{}")
            }
            emit(ApiResult.HttpError(error, code))
        }
    }

    /**
     * A new Moshi instance with the Kotlin reflection factory is built on every call, so each
     * parse pays that construction cost.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<ErrorResponseDTO<Any>>(typeOf<ErrorResponseDTO<Any>>())

    // Parses the given JSON, falling back to "{}" when the primary parse fails.
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val adapter = errorAdapter()
        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }
        // On success, the parsed DTO is returned at once. Otherwise the first error is kept as the
        // cause in case "{}" also fails, as with input "oops".
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
