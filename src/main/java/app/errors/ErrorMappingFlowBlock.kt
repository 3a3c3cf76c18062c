package app.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.errors.PaymentRepository
import result.ApiResult
import retrofit2.HttpException
import kotlin.reflect.typeOf

/**
 * HttpException을 ErrorResponseDTO로 파싱한 후
 * 에러가 아닌, {ApiResult.HttpError} 객체로 매핑하는 블록입니다.
 *
 * API 호출을 수행하고, 성공 시 {ApiResult.Success}를,
 * 예외 발생 시{ApiResult.HttpError}를 emit합니다.
 */
internal class ErrorMappingFlowBlock(
    private val repository: PaymentRepository,
    private val id: Long?
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        // Any Throwable from the fetch, or from emitting Success, becomes an HttpError emission
        // instead of being rethrown, except cancellation, which is rethrown.
        try {
            val result = repository.service.fetchPayPromotions(id)
            collector.emit(ApiResult.Success(result))

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val adapter = createErrorAdapter()

            // Non-HTTP failures have no error body, so they get the DTO parsed from "{}".
            val errorDTO = when (e) {
                // 오류 본문을 읽거나 파싱하지 못하면 빈 JSON으로 다시 파싱합니다.
                is HttpException -> runCatching {
                    parseHttpErrorBody(adapter, e)
                }.getOrElse {
                    parseJson(adapter, JSON_FALLBACK_EMPTY)
                }
                else -> parseJson(adapter, JSON_FALLBACK_EMPTY)
            }

            // The status code comes only from HttpException; every other failure reports
            // FALLBACK_CODE 0.
            ApiResult.HttpError(
                errorDTO,
                if(e is HttpException) e.code() else FALLBACK_CODE
            ).run {
                collector.emit(this)
            }
        }
    }

    /**
     * DTO 유형에 대해 Moshi[JsonAdapter]를 생성합니다.
     */
    private fun createErrorAdapter(): JsonAdapter<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // Typed as Any, but the value it produces is an ErrorResponseDTO decoded through Kotlin
        // reflection.
        val adapter = moshi.adapter<Any>(
            typeOf<ErrorResponseDTO<Any>>()
        )

        return adapter
    }

    /**
     * [HttpException]에서 오류 본문을 추출하고 ErrorResponseDTO를
     * 파싱합니다.
     */
    private fun parseHttpErrorBody(adapter: JsonAdapter<Any>, e: HttpException): Any {
        // OkHttp's string() consumes the body, so it is read only once; a missing response or body
        // falls back to "{}".
        val rawErrorBody = e.response()?.errorBody()?.string()
        return rawErrorBody?.let {
            parseJson(adapter, it)
        }?: parseJson(adapter, JSON_FALLBACK_EMPTY)
    }

    /**
     * 주어진 JSON 문자열을 ErrorResponseDTO로 파싱합니다.
     * 지정된 JSON 문자열을 {ErrorResponseDTO}로 파싱합니다.
     * 예외 발생 시 fallback(=빈 JSON "{}") 사용합니다.
     */
    private fun parseJson(adapter: JsonAdapter<Any>, json: String): Any {
        fun parseFallback(adapter: JsonAdapter<Any>, cause: Throwable? = null): Any {
            fun getClassesName() = ErrorResponseDTO::class.java.simpleName
            fun getFallback(): Any {
                return adapter.fromJson(JSON_FALLBACK_EMPTY)
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '$JSON_FALLBACK_EMPTY' parsed to null by Moshi, but type T is non-nullable."
                    )
            }
            return try {
                getFallback()
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${getClassesName()}. " +
                    "Primary parsing failed for input: '$json', and fallback parsing for '$JSON_FALLBACK_EMPTY' also failed.",
                    cause ?: e // cause가 있으면 cause를, 없으면 e를 cause로 설정 (원인 추적 용이)
                )
            }
        }

        // A null or failed primary parse retries with "{}"; if that also fails, the
        // IllegalStateException keeps the primary error as its cause.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { e ->
            parseFallback(adapter, e)
        }
    }

    private companion object {
        const val JSON_FALLBACK_EMPTY = "{}"
        const val FALLBACK_CODE = 0
    }
}
