/*
 * Runs a keyword search through the repository's service with the stored language code and reports
 * the outcome to a flow collector as one ApiResult. Success emits Success2 with the raw response.
 * Any throwable instead emits HttpError with a Moshi-parsed ErrorResponseDTO and a status code.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class SafeFetchFlow3(private val repo: ApiRepository, private val keyword: String) {
    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            val locale:String = repo.preference.languageCode()

            repo.service.searchKeyword(keyword, locale)
        } catch (throwable: Throwable) {
            // Assigned once in each branch; 0 is used for any throwable that is not an
            // HttpException.
            val statusCode: Int
            val errorDto = if (throwable is HttpException) {
                statusCode = throwable.code()
                // 파싱 실패 시 기본값 반환
                runCatching {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    // A missing response or error body is parsed as "{}", and a failure while
                    // reading the body also ends in the "{}" DTO.
                    errorBody?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
                }.getOrElse { parseErrorResponse("{}") }
            } else {
                statusCode = 0
                parseErrorResponse("{}")
            }

            // ERROR (HTTP 상태 코드와 파싱된 에러 DTO를 전달)
            collector.emit(ApiResult.HttpError(errorDto, statusCode))
            // Returning here keeps Success2 from also being emitted after an error.
            return
        }

        collector.emit(ApiResult.Success2(data = response))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any?> {
        // Moshi 초기화
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // ErrorResponseDTO 타입 어댑터
        val adapter = moshi.adapter<ErrorResponseDTO<Any?>>()

        // Builds a new Moshi adapter per call. If the input throws or parses to null, "{}" is
        // tried. If that also fails, IllegalStateException is thrown with the first error as its
        // cause.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            // 1차 파싱 실패 시 빈 JSON 객체로 다시 시도
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
