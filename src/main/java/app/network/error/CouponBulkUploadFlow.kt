/*
 * Sends a bulk coupon issue request through the repository's service and emits one ApiResult to
 * the collector. The body pairs the ids with the preference's language and currency, and the three
 * strings are passed alongside. Any throwable becomes an HttpError: an HTTP failure carries its
 * parsed error body and status code, and any other failure carries an empty-object DTO with code
 * 0.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.coupon.CouponBulkBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.HttpException

class CouponBulkUploadFlow(
    private val repository: ApiRepository,
    private val ids: List<String>,
    private val first: String,
    private val second: String,
    private val third: String
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<ResponseDTO<Any>>>) {
        val resp = try {
            repository.service.issueBulkCoupons(
                CouponBulkBody(ids, repository.preference.language, repository.preference.currency),
                first, second, third
            )
        } catch (e: Throwable) {
            if (e is HttpException) {
                val dto = runCatching {
                    // A missing response or body falls back to "{}"; runCatching also covers a
                    // failing body read or an exception thrown by toErrorResponse.
                    e.response()?.errorBody()?.string()?.toErrorResponse() ?: "{}".toErrorResponse()
                }.getOrElse { "{}".toErrorResponse() }
                collector.emit(ApiResult.HttpError(dto, e.code()))
            } else {
                collector.emit(
                    ApiResult.HttpError(
                        "{}".toErrorResponse(),
                        0
                    )
                )
            }
            // Returning here keeps Success2 from also being emitted after an error.
            return
        }
        collector.emit(ApiResult.Success2(resp))
    }
}

// Parses the JSON, falling back to an empty object when the input cannot be parsed.
@OptIn(ExperimentalStdlibApi::class)
private fun String.toErrorResponse(): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        // Moshi yields null for the JSON literal null, so that input is turned into an exception
        // to reach the fallback.
        errorAdapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // The first parse failure is kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
