package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

// Parses the receiver with Moshi; falls back to "{}" when the primary parse fails.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    // A new Moshi instance with the reflection-based Kotlin adapter factory is built on every
    // call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<T>()

    // If the input fails to parse or parses to null, the result of parsing "{}" is returned
    // instead. Only when that also fails is an IllegalStateException thrown, with the first error
    // as its cause.
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // This succeeds only if every property of T is nullable or has a default value.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}

// Reads the error body of an HTTP failure; any other failure yields the empty error model.
private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
    if (this is HttpException) {
        runCatching {
            // A missing response or error body at any step falls back to the empty model, and so
            // does a read failure caught by runCatching.
            response()?.errorBody()?.string()?.toModel<ErrorResponseDTO<Any>>()
                ?: "{}".toModel<ErrorResponseDTO<Any>>()
        }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() }
    } else {
        "{}".toModel<ErrorResponseDTO<Any>>()
    }

fun OrderRepository.checkOrderAvailableFlow(payload: String): Flow<ApiResult<Any>> = flow {
    // runCatching also catches CancellationException, so it is rethrown below to keep cancellation
    // working.
    runCatching {
        // Each collection of this cold flow makes one call and emits at most one result.
        service.checkOrderAvailable(payload)
    }.onSuccess { response ->
        emit(ApiResult.Success(response))
    }.onFailure { thr ->
        if (thr is CancellationException) throw thr
        if (thr is HttpException) {
            emit(ApiResult.HttpError(thr.toErrorResponse(), thr.code()))
        } else {
            // Non-HTTP failures, such as IO errors, get code 0 and the empty error model.
            emit(ApiResult.HttpError(thr.toErrorResponse(), 0))
        }
    }
}
