/*
 * Sends a refund request for one order and reports the outcome as ApiResult values on a flow
 * collector. emitTo reads the language code from the repository's preference and passes it, the
 * order id and a body wrapping the reason to the service. Any thrown failure becomes an error
 * result whose body comes from parseErrorBody, which is reached only on that failure path.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOrderGoodsBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Each emitTo call emits exactly one value: Success with the response, or HttpError for any
 * failure of the locale read or the request.
 */
class RefundOrderGoodsCollector(
    private val repository: ApiRepository,
    private val orderId: Long,
    private val reason: String
) {
    suspend fun emitTo(collector: FlowCollector<ApiResult<*>>) {
        // Both the locale read and the request sit inside this try, so a failing preference lookup
        // is reported as code 0 instead of propagating.
        val response = try {
            val locale = repository.preference.languageCode()

            repository.service.requestRefundOrderGoods(
                orderId, locale, RefundOrderGoodsBody(reason)
            )
        } catch (e: Throwable) {
            if (e is HttpException) {
                // Reading or parsing the error body may throw, and either case falls back to the
                // "{}" parse, so the HTTP status code is still reported.
                val error = runCatching {
                    val errString = e.response()?.errorBody()?.string()
                    errString?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                collector.emit(ApiResult.HttpError(error, e.code()))  // 에러 메세지
            } else {
                // Failures that are not HTTP errors, such as an IOException, carry status 0 with
                // the model parsed from "{}".
                collector.emit(ApiResult.HttpError(parseErrorBody("{}"), 0)) // 알수 없음 메세지
            }
            // Without this return, Success would also be emitted after the error.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    // Parses the given JSON; if that fails, falls back to parsing "{}".
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '" + json + "' parsed to null by Moshi, but type T is non-nullable.")
        }
        // If the primary parse fails, its exception is kept as the cause in case the fallback
        // fails too.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
        return try {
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
