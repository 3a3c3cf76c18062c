/*
 * Wraps one banner fetch as a suspend function over a FlowCollector, so it can be handed to a flow
 * builder. It calls the repository service with the given value, the stored language and "app". It
 * then emits an ApiResult: Success2 with the response, or HttpError with a parsed error DTO and a
 * status code.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ErrorResponseFlow(
    private val repository : ApiRepository,
    private val value : String
) : suspend (FlowCollector<ApiResult<Any>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        val response = try {
            // 서버 호출
            repository.service.fetchBanner(value, repository.preference.language, "app") // suspend 함수
        } catch (e: Throwable) {
            // Any other throwable is reported as HttpError with code 0 and a DTO parsed from "{}".
            if (e is retrofit2.HttpException) {
                // 에러 바디를 읽거나 파싱하다 실패하면 빈 객체로 대체
                val errorDto = runCatching {
                    // A missing body, or a failure while reading it, falls back to the "{}" DTO. A
                    // body such as "oops" is already handled inside parseErrorDto by its own
                    // fallback.
                    e.response()?.errorBody()?.string()?.let { parseErrorDto(it) } ?: parseErrorDto("{}")
                }.getOrElse { parseErrorDto("{}") }
                collector.emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                collector.emit(ApiResult.HttpError(parseErrorDto("{}"), 0))
            }
            // Returning here keeps Success2 from being emitted after an error.
            return
        }

        // 성공 시 emit
        collector.emit(ApiResult.Success2(response))
    }

    // ErrorDto 부분만 문자열 파싱
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorDto(json: String): ErrorResponseDTO<Any> {
        // A new Moshi with the reflective Kotlin adapter is built on every call.
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // A JSON "null" input parses to null, so it is treated as a failure just like malformed
        // text.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Reached only when "{}" itself cannot build the DTO; the original parse error is
                // kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

}
