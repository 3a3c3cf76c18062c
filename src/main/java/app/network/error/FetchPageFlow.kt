package app.network.error

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * 댓글 페이지를 조회해 성공 결과 또는 에러 응답을 emit 한다.
 */
internal suspend fun FlowCollector<ApiResult<Any>>.fetchCommentPage(
    repo: ApiRepository,
    postId: Long,
    writtenBefore: String,
) {
    // Any fetch failure other than cancellation is emitted as HttpError, not only HTTP errors;
    // one thrown by the success emit propagates.
    runCatching {
        repo.service.fetchCommentByWrittenBefore(postId, writtenBefore)
    }.onSuccess { page ->
        emit(ApiResult.Success2(page))
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        val error = parseErrorBody(throwable)
        // Failures that are not HTTP errors, such as network errors, carry status code 0.
        val statusCode = (throwable as? HttpException)?.code() ?: 0
        emit(ApiResult.HttpError(error, statusCode))
    }
}

@OptIn(ExperimentalStdlibApi::class)
private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()
    .adapter<ErrorResponseDTO<Any>>()

// 주어진 JSON 파싱에 실패하면 "{}"로 다시 파싱하고, 그것도 실패하면 예외를 던진다.
private fun JsonAdapter<ErrorResponseDTO<Any>>.fromJsonOrFallback(json: String): ErrorResponseDTO<Any> =
    runCatching {
        // A body of literal null parses to null and counts as a failure, so the "{}" fallback
        // applies.
        fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (_: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }

/**
 * If "{}" itself cannot be parsed, the IllegalStateException escapes to the caller.
 */
fun parseErrorBody(e: Throwable): ErrorResponseDTO<Any> {
    val thisErrorAdapter = errorAdapter()
    val httpException = e as? HttpException
        ?: return thisErrorAdapter.fromJsonOrFallback("{}")

    return runCatching {
        // 1. 먼저 errorBody()를 시도
        val rawString = httpException.response()?.errorBody()?.string()
        rawString?.let { thisErrorAdapter.fromJsonOrFallback(it) }
            // 2. errorBody()가 없으면 fallback
            ?: thisErrorAdapter.fromJsonOrFallback("{}")
    }.getOrElse {
        // 파싱 실패 시 fallback으로 진행
        thisErrorAdapter.fromJsonOrFallback("{}")
    }
}
