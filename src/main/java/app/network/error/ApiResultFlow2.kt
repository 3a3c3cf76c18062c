package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

// suspend 서비스 함수를 호출하고 결과를 Flow로 내보내는 클래스
class ApiResultFlow2(
    private val repository: ApiRepository,
    private val id: Long,
    private val date: String
) {
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory()) // Kotlin 지원을 위해 추가
        .build()

    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        val response = try {
            // 네트워크 호출
            repository.service.fetchActivityCalendarDate(id, date, repository.preference.language, repository.preference.currency)
        } catch (t: Throwable) {
            val errorBody: ErrorResponseDTO<Any>
            val httpCode: Int

            if (t is HttpException) {
                httpCode = t.code()
                // 오류 본문을 읽거나 파싱하다 실패하면 빈 JSON으로 다시 파싱합니다.
                errorBody = runCatching {
                    // A missing or null error body falls back to parsing "{}" instead of failing.
                    t.response()?.errorBody()?.string()?.let { parseErrorBody<ErrorResponseDTO<Any>>(it) }
                        ?: parseErrorBody<ErrorResponseDTO<Any>>("{}")
                }.getOrElse { parseErrorBody<ErrorResponseDTO<Any>>("{}") }
            } else {
                // 0 means no HTTP response exists, so callers can tell these failures apart from
                // real status codes.
                httpCode = 0
                // HTTP 오류가 아니면 빈 JSON으로 오류 본문을 만듭니다.
                errorBody = parseErrorBody<ErrorResponseDTO<Any>>("{}")
            }

            // 실패 시 ApiResult.HttpError 전달
            collector.emit(ApiResult.HttpError(errorBody, httpCode))
            return
        }

        // 성공 시 ApiResult.Success2 전달
        collector.emit(ApiResult.Success2(response))
    }

    /**
     * T must be reified so adapter<T>() can read its full generic type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> parseErrorBody(json: String): T {
        val adapter = moshi.adapter<T>()
        // 주 JSON 문자열로 파싱을 시도합니다.
        val primaryError = try {
            // The return exits the whole function on success, so primaryError only ever holds a
            // thrown parse error or the null-result exception.
            return adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Throwable) {
            // 주 파싱 시도가 실패하면 폴백 블록으로 넘어갑니다.
            e
        }

        // 폴백 로직: 빈 JSON 문자열로 파싱을 시도합니다.
        try {
            // If even "{}" cannot build T, the IllegalStateException carries the first parse error
            // as its cause, not this one.
            return adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // 폴백 로직조차 실패하면, 주 파싱 오류를 원인으로 예외를 던집니다.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
