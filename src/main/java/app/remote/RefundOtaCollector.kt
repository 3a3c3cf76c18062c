/*
 * Calls the OTA refund endpoint through the repository's service and reports the outcome into a
 * flow collector as an ApiResult. The refund reason is wrapped in a request body and sent with the
 * reservation number and seq. A successful response is emitted as Success. An HttpException
 * becomes an HttpError carrying the parsed error body and the HTTP status code. Error bodies are
 * decoded by parseErrorBody, which builds a Moshi instance with Kotlin reflection support on each
 * call.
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

suspend fun FlowCollector<ApiResult<Any?>>.collectRefundOta(
    accommodationRepository: AccommodationRepository,
    reservationNumber: String,
    seq: Long,
    refundReason: String
) {
    val dataSource = accommodationRepository.service
    try {
        val request = RefundOTABody(refundReason)
        val result = dataSource.refundOta(reservationNumber, seq, request)
        emit(ApiResult.Success(result))
    } catch (ex: HttpException) {
        // When there is no error body, or reading or parsing it throws, the empty-object parse is
        // used instead, so an HttpError is still emitted.
        val errorBody = runCatching {
            ex.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
        }.getOrElse { parseErrorBody("{}") }
        emit(ApiResult.HttpError(errorBody, ex.code()))
    } catch (ex: Throwable) {
        // Failures without an HTTP response get an empty error body and code 0
        emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
    }
}

// Parses the JSON into an error model, falling back to an empty object when the input cannot be parsed
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
