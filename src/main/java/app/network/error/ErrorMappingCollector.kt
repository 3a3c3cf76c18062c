/*
 * Runs the continents fetch inside a flow collector and emits an ApiResult: the response as
 * Success2, or an HttpError with a parsed error body and status code. The body comes from
 * parseErrorResponse, which parses "{}" instead whenever the real body is missing or unreadable.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

// API 호출 결과를 성공 또는 에러(본문, 상태 코드)로 내보낸다.
suspend fun FlowCollector<ApiResult<*>>.collectContinents(
    repository: ApiRepository
){
    // Failures in the token read or the fetch end up as an HttpError.
    runCatching {
        // The language code is read inside the same runCatching, so a failure reading it also
        // becomes an HttpError.
        val locale = repository.preference.languageCode()
        repository.service.fetchContinents(locale)
    }.onSuccess { response ->
        this.emit(ApiResult.Success2(response))
    }.onFailure { e ->
        val body = if (e is HttpException) {
            runCatching {
                // A null response or error body, or an exception while reading it, falls back to
                // parsing "{}".
                e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
            }.getOrElse { parseErrorResponse("{}") }
        } else {
            parseErrorResponse("{}")
        }
        // Any failure other than HttpException has no HTTP status, so the code is 0.
        val code = if (e is HttpException) e.code() else 0

        this.emit(ApiResult.HttpError(body, code))
    }
}

// 에러 본문을 파싱하고, 실패하면 빈 객체 "{}"로 대체한다.
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // Reached when the input is malformed or parses to null; an IllegalStateException is
            // thrown only if "{}" also fails, with the first error as its cause.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
