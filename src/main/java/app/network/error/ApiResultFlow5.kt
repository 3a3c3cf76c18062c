package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import kotlin.reflect.typeOf

/**
 * 네트워크 요청을 감싸 [ApiResult]로 방출하는 Flow 빌더입니다.
 *
 * - 네트워크 호출만 runCatching으로 감싸 그 안에서 발생한 모든 Throwable을 잡고,
 *   성공 결과는 그 밖에서 emit합니다.
 * - HttpException이면 에러 바디를 [ErrorResponseDTO]로 파싱하여
 *   HTTP 상태 코드와 함께 `ApiResult.HttpError`로 방출합니다.
 * - 그 외 예외는 "{}"를 파싱한 최소 DTO와 코드 0으로 `ApiResult.HttpError`를 방출합니다.
 */
fun ApiRepository.ApiResultFlow5(id: Long, s: String): Flow<ApiResult<*>> = flow {
    // [1] 네트워크 호출 실행: runCatching을 사용하여 Throwable을 직접 잡습니다.
    // 성공 결과의 emit은 runCatching 밖에서 수행하므로 collector의 예외는 잡지 않습니다.
    val throwable = runCatching {
        service.blindComment(id, s)
    }.onSuccess { response ->
        emit(ApiResult.Success2(response))
    }.exceptionOrNull() ?: return@flow

    // 5. 예외 타입에 따른 분기 처리
    if (throwable is HttpException) {
        // 6. HttpException 처리 (HTTP 4xx, 5xx 오류)
        // 에러 바디가 없으면 "{}"를 파싱하고, 처리 중 실패하면 다시 "{}"를 파싱합니다.
        val errorDto = runCatching {
            // string() consumes the error body, so it can be read only once; an IOException here
            // falls through to getOrElse.
            throwable.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                ?: parseErrorResponse("{}")
        }.getOrElse {
            // If this fallback parse also fails, the exception leaves the flow uncaught.
            parseErrorResponse("{}")
        }

        emit(ApiResult.HttpError(errorDto, throwable.code()))
    } else {
        // 10. 기타 예외 처리 (IOException 등 네트워크 문제)
        emit(
            ApiResult.HttpError(parseErrorResponse("{}"), 0)
        )
    }
}

/**
 * [json]을 [ErrorResponseDTO]로 파싱합니다.
 * 실패하면 "{}"로 다시 파싱하고, 그것도 실패하면 첫 번째 파싱 예외를 원인으로 IllegalStateException을 던집니다.
 */
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    // Moshi 인스턴스 생성 및 설정
    val moshi = Moshi.Builder()
        // Kotlin 데이터 클래스와 Nullable, Default 값을 지원하는 어댑터 추가
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter(typeOf<ErrorResponseDTO<Any>>())

    return runCatching {
        // A body of the literal null parses to null, which counts as a failure and falls back to
        // "{}".
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Only the first parse error is kept as the cause, and the fallback's exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                        "${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
