/*
 * Wraps one train search call in a Flow that emits a single ApiResult: Success holding the service
 * response, or HttpError holding a parsed error body and a status code. HTTP failures carry the
 * server's code, and any other throwable is reported with code 0 and an empty-object error body.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

fun WeldaLorRepository.resultFlow(departureCode: String, arrivalCode: String): Flow<ApiResult<*>> = flow {
    try {
        val x = service.getPtpTrainsSearchResult(departureCode, arrivalCode)
        emit(ApiResult.Success(x))
    }
    catch (e: Throwable) {
        if (e is HttpException) {
            // runCatching keeps an unreadable or unparseable error body from escaping the catch
            // block and falls back to parsing "{}".
            val errorResponseDTO = runCatching {
                e.response()?.errorBody()?.string()?.toErrorResponse() ?: "{}".toErrorResponse()
            }.getOrElse { "{}".toErrorResponse() }

            emit(ApiResult.HttpError(errorResponseDTO, code = e.code()))
        }
        else
            emit(ApiResult.HttpError("{}".toErrorResponse(), code = 0))
    }
}

// Parses the JSON, falling back to an empty object when the input cannot be parsed.
@OptIn(ExperimentalStdlibApi::class)
private fun String.toErrorResponse(): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // The input is tried first, then "{}". If both fail, an IllegalStateException is thrown with
    // the first parse error as its cause.
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
