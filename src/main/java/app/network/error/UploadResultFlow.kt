/*
 * Uploads a multipart body through the repository's service and turns the outcome into a single
 * emitted result. An HttpException yields an HTTP error with its status code and parsed error
 * body, while any other throwable yields an HTTP error with code 0 and an empty-object body.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import okhttp3.MultipartBody
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.uploadResultFlow(
    repository: ApiRepository,
    builder: MultipartBody.Builder
) {
    val res = try {
        repository.service.uploadFile(builder.build())
    } catch (e: Throwable) {
        if (e is HttpException) {
            // Reading or parsing the error body can fail, and any such failure falls back to the
            // empty-object parse, which can itself still throw.
            val x = runCatching {
                e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
            val code = e.code()
            emit(
                ApiResult.HttpError(
                    x,
                    code
                )
            )
        } else {
            val x = parseErrorBody("{}")
            emit(
                ApiResult.HttpError(
                    x,
                    0
                )
            )
        }
        // Returning here keeps the success emit from running after an error was emitted.
        return
    }
    emit(ApiResult.Success2(res))
}

// Parses the error body; if that fails, falls back to an empty JSON object.
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val adapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // This is reached only when both inputs fail, and the attached cause is the primary
            // error, not the fallback one.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
