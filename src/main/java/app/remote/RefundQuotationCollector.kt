/*
 * Requests a refund quotation for one booking and its cancellable items, and emits the outcome
 * into the given flow collector. A response becomes Success, and any other failure becomes
 * HttpError with a parsed error body and a status code. Cancellation is rethrown, not emitted.
 * parseErrorBody builds its own Moshi adapter on each call.
 */
package app.remote

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.ota.weldaLor.ptp.RefundQuotationBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class RefundQuotationCollector(
    private val repository: WeldaLorRepository,
    private val bookingId: Long,
    private val items: List<String>
) {
    suspend fun collect(collector: FlowCollector<ApiResult<PtpRefundQuotationResponseDTO>>) {
        val res = try {
            repository.service.getPtpRefundQuotation(
                bookingId = bookingId,
                body = RefundQuotationBody(cancellableItems = items)
            )
        } catch (e: Throwable) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported as an
            // HttpError.
            if (e is CancellationException) throw e
            // Any request failure other than cancellation, not only an HTTP one, is emitted as
            // HttpError; a non-HTTP failure gets code 0 and an error built from "{}".
            val err = (e as? HttpException)?.let {
                // If reading the error body or parsing it throws, the error is rebuilt by parsing
                // null, which means "{}".
                runCatching { parseErrorBody(it.response()?.errorBody()?.string()) }
                    .getOrElse { parseErrorBody(null) }
            } ?: parseErrorBody(null)
            // For an HttpException the code is its HTTP status, for example 404.
            collector.emit(ApiResult.HttpError(err, (e as? HttpException)?.code() ?: 0))
            // Returning here stops Success from also being emitted, so each call emits at most one
            // result.
            return
        }
        collector.emit(ApiResult.Success(res))
    }

    /**
     * Parses [json] (or "{}" when absent); if that fails, falls back to parsing "{}".
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String?): ErrorResponseDTO<Any> {
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // The reified moshi.adapter() extension is what needs the ExperimentalStdlibApi opt-in.
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()
        val input = json ?: "{}"
        return runCatching {
            // Moshi returns null for the JSON literal "null", and throwing here sends that case to
            // the "{}" fallback.
            adapter.fromJson(input)
                ?: throw IllegalArgumentException("Primary JSON string '$input' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // The cause attached here is the primary parse failure, and fallbackError is not
                // included.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + input +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
