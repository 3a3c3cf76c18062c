package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.errorMappingFlow2(
    repository: WeldaLorRepository,
    id: Long,
) {
    try {
        emit(ApiResult.Success2(repository.service.getPtpRefundDetail(id)))
    } catch (e: Throwable) {
        if (e is HttpException) {
            // A null or unparseable error body falls back to the model parsed from "{}".
            val errorResponse = runCatching {
                e.response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any>>()
                    ?: "{}".parseJson<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".parseJson<ErrorResponseDTO<Any>>() }
            // The code comes from the HTTP response, unlike the 0 used below.
            emit(ApiResult.HttpError(errorResponse, e.code()))
        } else {
            // Non-HTTP failures, such as I/O errors, still map to HttpError, with code 0 and an
            // empty error body.
            emit(ApiResult.HttpError("{}".parseJson<ErrorResponseDTO<Any>>(), 0))
        }
    }
}

// Parses the string with a fresh Moshi instance, falling back to an empty JSON object on failure.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.parseJson(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // If the input fails, "{}" is tried; if that fails too, the primary error becomes the
            // cause.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
