package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

@OptIn(ExperimentalStdlibApi::class)
internal fun WeldaLorRepository.errorResponseFlow(bookingNumber: String): Flow<ApiResult> = flow {
    try {
        // Emits exactly one value: Success with the fetched booking, or an HttpError built in the
        // catch block.
        val responseBody = service.getPtpBookingByNumber(bookingNumber)
        emit(ApiResult.Success(responseBody))
    } catch (throwable: Throwable) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        val failData = if (throwable is HttpException) {
            // Any failure while reading or parsing the error body falls back to an empty error object
            val parsed = runCatching {
                // A missing response or error body falls through to the empty-object parse below.
                val errorBodyString = throwable.response()?.errorBody()?.string()
                errorBodyString?.let { adapter.parseErrorBody(it) }
                    ?: adapter.parseErrorBody("{}")
            }.getOrElse { adapter.parseErrorBody("{}") }
            ApiResult.HttpError(parsed, throwable.code())
        } else {
            // Failures with no HTTP response are reported with code 0 and an empty error object.
            val parsed = adapter.parseErrorBody("{}")
            ApiResult.HttpError(parsed, 0)
        }
        emit(failData)
    }
}

/**
 * Parses the input, or "{}" if that fails or yields null; throws IllegalStateException, with the
 * first error as cause, only when both fail.
 */
private fun JsonAdapter<ErrorResponseDTO<Any>>.parseErrorBody(errorBody: String): ErrorResponseDTO<Any> {
    return runCatching {
        fromJson(errorBody)?: throw IllegalArgumentException(
            "Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        val fallbackJson = "{}"
        try {
            fromJson(fallbackJson)?: throw IllegalArgumentException(
                "Fallback JSON string '$fallbackJson' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$errorBody', and fallback parsing for '$fallbackJson' also failed.",
                primaryError)
        }
    }
}
