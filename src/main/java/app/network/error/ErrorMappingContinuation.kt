/*
 * Fetches continents for a category id through the repository's service and emits one ApiResult
 * into the flow: Success with the response, or HttpError with a parsed error body and a status
 * code. Error bodies are decoded with Moshi, falling back to an empty JSON object.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.network.error.RemoteRepository
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.errorMappingContinuation(
    repository: RemoteRepository,
    id: Long
) {
    val response = try {
        repository.service.fetchContinentsByCategory(id)
    } catch (e: Throwable) {
        if (e is HttpException) {
            // HTTP 에러 응답 처리
            val errorResponse = runCatching {
                // If reading or parsing the body throws, this is retried with null, which parses
                // "{}".
                parseErrorBody(e.response()?.errorBody()?.string())
            }.getOrElse { parseErrorBody(null) }
            emit(ApiResult.HttpError(errorResponse, e.code()))
        } else {
            // 그 외 에러 처리
            val errorResponse = parseErrorBody(null) // 에러 본문이 없는 경우
            // Code 0 marks a failure with no HTTP status.
            emit(ApiResult.HttpError(errorResponse, 0))
        }
        // Returning here keeps Success from also being emitted after an error.
        return
    }
    emit(ApiResult.Success(response))
}

// 에러 본문을 파싱하고, 실패하면 "{}"로 다시 파싱한다
@OptIn(ExperimentalStdlibApi::class)
internal fun parseErrorBody(json: String?): ErrorResponseDTO<Any> {
    val input = json ?: "{}"
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val jsonAdapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()
    // If the input fails or yields null, "{}" is tried; only when that also fails is
    // IllegalStateException thrown, with the first error as cause.
    return runCatching {
        jsonAdapter.fromJson(input)
            ?: throw IllegalArgumentException("Primary JSON string '$input' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            jsonAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$input', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
