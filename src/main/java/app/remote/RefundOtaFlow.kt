/*
 * Sends a refund request for a booking through the repository's service and reports the outcome to
 * a flow collector. A response is emitted as a success result, and any caught throwable is emitted
 * as an HTTP error result. Each error result carries a parsed error body and a status code. The
 * body comes from the HTTP error payload when there is one, otherwise from an empty JSON object.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import result.ApiResult

class RefundOtaFlow(
    private val repository: RentalCarRepository,
    private val bookingId: String,
    private val refundId: Long,
    private val reason: String,
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        try {
            val response = repository.service.requestRefund(bookingId, refundId, RefundOTABody(reason))
            collector.emit(ApiResult.Success2(response))
        } catch (e: Throwable) {
            // HttpException이면 에러 바디를 ErrorResponseDTO로 파싱해 상태 코드와 함께 전달
            if (e is HttpException) {
                // For an HttpException, the status code comes from the exception itself.
                collector.emit(ApiResult.HttpError(e.toErrorResponse(), e.code()))
            } else {
                // Any other throwable, such as a network or parsing failure, is reported with
                // status code 0.
                collector.emit(ApiResult.HttpError(e.toErrorResponse(), 0))
            }
        }
    }

    // 에러 바디가 없거나 파싱에 실패하면 빈 JSON("{}")으로 대체
    private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
        if (this is HttpException) {
            // runCatching also covers a failure while reading the error body stream. A null
            // response, body or string at any step falls back to parsing the empty object.
            runCatching {
                response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                    ?: parseErrorResponse("{}")
            }.getOrElse { parseErrorResponse("{}") }
        } else {
            parseErrorResponse("{}")
        }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance with Kotlin reflection support is built on every call, so each
        // parse pays that setup cost.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // If the input parses to null or throws, parsing is retried with '{}'. If that also fails,
        // the first error is kept as the cause of the thrown IllegalStateException.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
