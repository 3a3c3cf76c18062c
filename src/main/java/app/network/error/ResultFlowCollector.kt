/*
 * Fetches magazine continents for a category through the repository's service and emits exactly
 * one ApiResult into the flow: Success2 with the response, or HttpError when the call throws. HTTP
 * error bodies are parsed into ErrorResponseDTO by the private Moshi helper, which falls back to
 * parsing "{}" when the input cannot be parsed.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.collectMagazineContinents(
    repository: ApiRepository,
    categoryId: Long?
) {
    val dtoList = try {
        repository.service.fetchMagazineContinents(
            categoryId = categoryId,
            locale = repository.preference.language
        )
    } catch (e: Throwable) {
        when (e) {
            is HttpException -> {
                // A missing error body goes straight to "{}", and if reading or parsing it throws,
                // getOrElse parses "{}" again.
                val errorResponse: ErrorResponseDTO<Any> = runCatching {
                    val errBody = e.response()?.errorBody()?.string()
                    errBody?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
                }.getOrElse {
                    parseErrorResponse("{}")
                }
                emit(ApiResult.HttpError(errorResponse = errorResponse, code = e.code()))
            }
            else -> {
                val errorResponse: ErrorResponseDTO<Any> = parseErrorResponse("{}")
                // Failures that are not HTTP responses, such as I/O errors, are reported with code
                // 0 and a DTO built from "{}".
                emit(ApiResult.HttpError(errorResponse = errorResponse, code = 0))
            }
        }
        // Returning here stops Success2 from also being emitted after an error.
        return
    }
    emit(ApiResult.Success2(dtoList))
}

// Parses the given JSON, retrying with an empty object when the first attempt fails.
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    val adapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<ErrorResponseDTO<Any>>()
    return runCatching {
        // A null result counts as a failure, so it also leads to the "{}" fallback.
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // If "{}" cannot produce a DTO either, this exception carries the first error as its
            // cause and leaves the collector.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json +
                    "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
