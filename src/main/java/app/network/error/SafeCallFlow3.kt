/*
 * Fetches the cart through the repository's service using the stored language and currency, and
 * emits the outcome to the flow collector as an ApiResult. Success carries the response; any
 * failure except coroutine cancellation becomes HttpError with a parsed error model and status
 * code. Error models come from an HttpException's body read with Moshi, with "{}" as fallback
 * input.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.network.error.ApiRepository as CartRepository
import result.ApiResult
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResult<*>>.safeCallFlow3(
    repo: CartRepository
) {
    val res = try {
        repo.service.fetchCart(repo.preference.language, repo.preference.currency)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops instead of emitting an error result.
        if (e is CancellationException) throw e
        if (e is HttpException) {
            emit(
                ApiResult.HttpError(
                    errorResponse = e.toErrorModel<ErrorResponseDTO<Any>>(),
                    code = e.code()
                )
            )
        } else {
            // Non-HTTP failures have no status, so code 0 marks them and the model is parsed from
            // "{}".
            emit(
                ApiResult.HttpError(
                    errorResponse = e.toErrorModel<ErrorResponseDTO<Any>>(),
                    code = 0
                )
            )
        }
        // Returning here keeps the collector from also receiving a Success.
        return
    }
    emit(ApiResult.Success(res))
}

// Reads the error body of an HTTP failure; anything else, or a missing or unreadable body, yields the model parsed from "{}".
private inline fun <reified T> Throwable.toErrorModel(): T {
    val error = this
    return if (error is HttpException) {
        runCatching {
            // Any null step or exception while reading or parsing falls back to parsing "{}".
            error.response()?.errorBody()?.string()?.toModel<T>() ?: "{}".toModel<T>()
        }.getOrElse { "{}".toModel<T>() }
    } else {
        "{}".toModel<T>()
    }
}

// Parses the string with Moshi, falling back to "{}" when the input cannot be parsed.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.toModel(): T {
    val input = this
    // A new Moshi instance with the reflective Kotlin adapter factory is built on every call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(input)
            ?: throw IllegalArgumentException("Primary JSON string '$input' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (ex: Exception) {
            // The cause attached is the primary parse failure, not the fallback one.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + input + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
