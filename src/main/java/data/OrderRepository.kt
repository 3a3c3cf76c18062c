package data

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import service.OrderService

class OrderRepository(private val service: OrderService) {

    // 요청 결과를 collector 로 내보내고, 실패 시 에러 바디를 모델로 변환해 내보냅니다
    private suspend fun FlowCollector<ApiResult<Any?>>.errorParsingCollector(id: String) {
        val result = try {

            service.fetchOrderStatement(id)

        } catch (e: Throwable) {
            // 요청 중 발생한 예외를 이곳에서 처리합니다.
            if (e is HttpException) {
                // 에러 바디를 모델로 변환하고, 변환 중 예외가 나면 빈 객체 "{}" 로 다시 변환
                val realErrorDto = runCatching {
                    // A missing response or error body also falls back to "{}".
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }

                // Non-HTTP failures use 0 as the code.
                emit(ApiResult.HttpError(realErrorDto, e.code()))
            } else {
                // 인터넷 끊김, 타임아웃 등 HTTP 이외의 예외 처리
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
            return
        }

        emit(ApiResult.Success2(result))
    }

    /**
     * Needed for the reified moshi.adapter<T>() extension.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        
        // 1. 원본 json 문자열 파싱 시도
        return runCatching {
            // fromJson returns null for the JSON literal null, so null is treated as a failure to
            // reach the fallback.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            // 2. 폴백 로직: 파싱이 실패했거나 null인 경우 빈 객체 "{}" 문자열로 변환
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Only the primary error is kept as the cause. If "{}" itself cannot build the
                // DTO, this throws, and the callers' "{}" fallbacks throw again out of the
                // collector.
                throw IllegalStateException("Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName + ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
            }
        }
    }
}
