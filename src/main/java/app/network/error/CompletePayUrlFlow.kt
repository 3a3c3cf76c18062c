/*
 * Runs the complete-payment call for a reservation and reports its outcome to a flow collector as
 * an ApiResult. A response is emitted as Success. A thrown error is emitted as HttpError, with its
 * error body parsed into ErrorResponseDTO, or an empty "{}" model when no body is readable. The
 * request, the parse and the emit all happen in one suspend invocation, with no shared state.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.outlink.OutLinkCompletePayUrlBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class CompletePayUrlFlow(
    private val repository: ApiRepository,
    private val reserveId: String,
    private val impUid: String,
    private val merchantUid: String
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            val request = OutLinkCompletePayUrlBody(reserveId, impUid, merchantUid)
            repository.service.completeOutLinkPayment(request)
        } catch (e: Throwable) {
            if (e is HttpException) {
                val errorResponseDTO = e.parseErrorBody<ErrorResponseDTO<Any>>()
                // HTTP failures carry their status code, so a 404 emits HttpError(body, 404).
                collector.emit(ApiResult.HttpError(errorResponseDTO, e.code()))
            } else {
                // Non-HTTP errors get code 0, and because parseErrorBody reads bodies only from
                // HttpException, they always carry the model parsed from "{}".
                collector.emit(ApiResult.HttpError(e.parseErrorBody<ErrorResponseDTO<Any>>(), 0))
            }
            // Returning here keeps Success from also being emitted after an error.
            return
        }
        collector.emit(ApiResult.Success(response))
    }
}

// Reads the HTTP error body as a model; any missing or unreadable body falls back to "{}".
private inline fun <reified T : Any> Throwable.parseErrorBody(): T =
    if (this is HttpException) {
        runCatching {
            response()?.errorBody()?.string()?.toModel<T>() ?: "{}".toModel<T>()
        }.getOrElse { "{}".toModel<T>() }
    } else {
        "{}".toModel<T>()
    }

// Parses JSON with Moshi, retrying with "{}" when the primary input cannot be parsed.
private inline fun <reified T : Any> String.toModel(): T {
    // A new Moshi and adapter are built on every call, and KotlinJsonAdapterFactory fills Kotlin
    // classes by reflection.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>(typeOf<T>())
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // This is reached only when both the input and "{}" fail, and the first parse error is
            // kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
