/*
 * Sends a refund request for one PNR through the repository's service and emits exactly one
 * ApiResult to the given collector. The constructor fixes the refund parameters, and each invoke
 * makes the call once. A response becomes Success2, while a thrown error becomes HttpError
 * carrying a parsed ErrorResponseDTO and a status code. parseError decodes error bodies with Moshi
 * and falls back to an empty JSON object when decoding fails.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class RefundOtaContinuation(
    private val repo: TrainBookingRepository,
    private val pnrNo: String,
    private val refundAmount: Long,
    private val reason: String
) {
    /**
     * Every Throwable from the request ends in an HttpError emit; downstream failures propagate.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            repo.service.requestRefund(pnrNo, refundAmount,
               RefundOTABody(reason))
        } catch (e: Throwable) {
            // Error body is parsed only for HTTP errors; any parse failure falls back to an empty DTO
            val error = if (e is HttpException) {
                runCatching {
                    e.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                }.getOrElse { parseError("{}") }
            } else {
                parseError("{}")
            }
            // Non-HTTP failures, such as a network exception, carry status 0; an HTTP 404 carries
            // 404.
            val code = if (e is HttpException) e.code() else 0
            collector.emit(ApiResult.HttpError(error, code))
            // Returning here keeps Success2 from also being emitted after a failure.
            return
        }
        collector.emit(ApiResult.Success2(response))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseError(body: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val moshi =
            Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
        val adapter =
            moshi.adapter<ErrorResponseDTO<Any>>()
        // A null result is turned into a failure, so the fallback below also covers bodies that
        // Moshi decodes to null.
        val primary = runCatching {
            adapter.fromJson(body)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$body' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        primary.exceptionOrNull()?.let { primaryError ->
            try {
                // This return exits parseError itself, not just the let block, and yields the
                // empty-object DTO.
                return adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (e: Exception) {
                // Thrown only when even '{}' cannot be decoded; the primary failure is kept as the
                // cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + body +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
        return primary.getOrThrow()
    }
}
