package app.remote

import api.AccommodationService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class AccommodationRepository(private val service: AccommodationService) {

    fun IdleStateEmitter(): suspend FlowCollector<ApiResult>.() -> Unit = { emit(ApiResult.Loading) }

    fun LoadingStateEmitter(): suspend FlowCollector<ApiResult>.() -> Unit = { emit(ApiResult.Loading) }

    fun FetchErrorMapper(code: String): suspend FlowCollector<ApiResult>.() -> Unit = {
        runCatching {
            emit(ApiResult.Success(service.fetch(code)))
        }.getOrElse { error ->
            val errorBody: ErrorResponseDTO<Any> =
                if (error is HttpException) {
                    // An unreadable or mismatched error body falls back to the empty DTO, so an
                    // HTTP failure still ends in HttpError.
                    runCatching {
                        // The OkHttp error body can be read only once; string() consumes it.
                        error.response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any>>()
                            ?: "{}".parseJson<ErrorResponseDTO<Any>>()
                    }.getOrElse { "{}".parseJson<ErrorResponseDTO<Any>>() }
                } else {
                    "{}".parseJson<ErrorResponseDTO<Any>>()
                }

            // Failures without an HTTP response, such as network errors, report status 0 alongside
            // an empty error body.
            val failureStatusCode = if (error is HttpException) error.code() else 0

            emit(ApiResult.HttpError(error = errorBody, failureStatusCode))
        }
    }

}

/**
 * Parses this JSON string with Moshi; if that fails or yields null, parses "{}" instead.
 * Throws when the fallback fails as well, carrying the primary failure as the cause.
 */
private inline fun <reified T> String.parseJson(): T {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<T>()

    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // Parsing "{}" succeeds only if every field of T is nullable or has a default.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Only the primary failure is kept as the cause; the fallback's exception is dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
