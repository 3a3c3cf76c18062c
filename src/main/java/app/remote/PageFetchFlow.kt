package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.api.WeldaLorApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Wraps one pass refund detail request; refundId may be null and is passed to the API unchanged.
 */
class PageFetchFlow(
    private val api: WeldaLorApi,
    private val passId: Long,
    private val refundId: Long?,
) {

    /**
     * Cold flow: each collection calls the API again and emits exactly one result, success or
     * error, then completes.
     */
    val results: Flow<ApiResult<*>> = flow {
        val successResponse = try {
                api.getPassRefundDetail(
                    passId,
                    refundId
                )

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // HTTP 통신 에러(4xx, 5xx) 등 처리
            if (e is HttpException) {
                // 본문이 없거나 읽기에 실패하면 빈 JSON 객체로 파싱합니다.
                val errorBody = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }

                // HTTP status codes are never 0, so they stay distinct from the non-HTTP case
                // below.
                val httpCode = e.code()

                emit(
                    ApiResult.HttpError(
                        errorBody,
                        httpCode
                    )
                )
            } else {
                // 네트워크 자체 연결 문제(e.g., UnknownHostException) 등 처리
                // 실패 시에도 HttpError를 사용하되, 임시 에러/알 수 없는 코드로 처리
                val fallbackError = parseErrorBody("{}")
                emit(
                    ApiResult.HttpError(
                        fallbackError,
                        0 // 0은 보통 연결/타임아웃과 같은 비-HTTP 에러를 의미합니다.
                    )
                )
            }
            return@flow
        }

        emit(ApiResult.Success(successResponse))
    }

    /**
     * 에러 응답 본문 문자열을 ErrorResponseDTO로 파싱하고, 실패 시 빈 JSON 객체 "{}"로 다시 파싱합니다.
     */
    private fun parseErrorBody(
        jsonString: String,
    ): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            // 미리 정의된 모델 클래스를 사용하기 위해 KotlinJsonAdapterFactory가 필요합니다.
            .add(KotlinJsonAdapterFactory())
            .build()

        // ErrorResponseDTO 클래스의 어댑터를 가져옵니다.
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // 원본 JSON 문자열을 파싱 시도합니다.
        val primary = runCatching {
            // Moshi returns null for a JSON null body; throwing here sends that case to the "{}"
            // fallback as well.
            adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
                )
        }

        // A successful parse is returned directly; otherwise the first failure is kept to become
        // the cause below.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()

        // 실패하면 빈 JSON 객체로 다시 파싱합니다.
        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Exception) {
            // The cause attached is the primary parse failure, not the fallback one.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$jsonString', " +
                    "and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
