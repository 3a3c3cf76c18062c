/*
 * Runs one fetchAreaMain call inside a cold Flow and emits either Success2 with the response or
 * HttpError holding an ErrorResponseDTO and a status code. On failure, the HTTP error body is
 * decoded by the Moshi-based fromJson extension, which falls back to decoding "{}". Cancellation
 * is rethrown so the collecting coroutine still cancels normally.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.cancellation.CancellationException
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.network.error.ApiRepository as AreaRepository
import result.ApiResult
import retrofit2.HttpException

/**
 *  응답을 방출하고, 실패 시 HTTP 에러 바디를 ErrorResponseDTO 로 변환해 방출
 */
fun errorMappingFlow6(
    repository: AreaRepository,
    id: Long
): Flow<ApiResult<Any?>> = flow {

    // Any Throwable from the fetch other than cancellation ends up in onFailure.
    runCatching {
        repository.service.fetchAreaMain(id)
    }.onSuccess { response ->
        emit(ApiResult.Success2(response))
    }.onFailure { t ->
        if (t is CancellationException) throw t
        // Only an HttpException carries an error body, so other failures get a DTO decoded from
        // "{}".
        val err = if (t is HttpException) {
            runCatching {
                // A missing body falls through to "{}", and the outer runCatching also catches a
                // failure from reading the body.
                t.response()?.errorBody()?.string()?.fromJson<ErrorResponseDTO<Any>>()
                    ?: "{}".fromJson<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".fromJson<ErrorResponseDTO<Any>>() }
        } else {
            "{}".fromJson<ErrorResponseDTO<Any>>()
        }

        if (t is HttpException) {
            emit(ApiResult.HttpError(err, t.code()))
        } else {
            // Failures without an HTTP status report code 0.
            emit(ApiResult.HttpError(err, 0))
        }
    }
}

/**
 *  JSON 문자열을 T 로 변환하고, 실패하면 "{}" 로 다시 변환
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.fromJson(): T {
    // A new Moshi instance is built on each call, with reflection-based adapters for Kotlin
    // classes.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The reified T keeps generic arguments such as ErrorResponseDTO<Any> in the adapter.
    val jsonAdapter = moshi.adapter<T>()
    return runCatching {
        jsonAdapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // Decoding "{}" needs every property of T to be nullable or to have a default.
            jsonAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // When both parses fail, the cause is the primary error, not the fallback one.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
