package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Catches every Throwable, so callers receive a failure only as an emitted HttpError, never as an
 * exception.
 */
suspend fun FlowCollector<ApiResult>.errorResponseFlow(repository: TrainBookingRepository){
    try {
        val data = repository.getService().getRequiredParameters()
        this.emit(ApiResult.Success(data))
    } catch (e: Throwable) {
        if (e is HttpException) {
            // 서버로부터 받은 에러 메시지 파싱
            val errorBody = runCatching {
                // A missing response or error body falls back to parsing "{}" instead of leaving
                // the model null.
                e.response()?.errorBody()?.string()?.toModel<ErrorResponseDTO<Any>>()
                    ?: "{}".toModel<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() } // fallback to empty object
            this.emit(ApiResult.HttpError(errorBody, e.code()))
        } else {
            // Non-HTTP failures carry status code 0 and an error model built from an empty JSON
            // object, so consumers can tell them from server responses.
            this.emit(ApiResult.HttpError("{}".toModel<ErrorResponseDTO<Any>>(), 0))
        }
    }
}

// Parses the JSON with Moshi; on failure retries with "{}" and fails only if that also fails.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val jsonAdapter = moshi.adapter<T>()

    return runCatching {
        jsonAdapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            jsonAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
