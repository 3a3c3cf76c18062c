/*
 * Fetches one comments-detail item through the repository's service and emits the outcome to a
 * flow collector as a single ApiResult. A fetched value is emitted as Success. A failure becomes
 * an HttpError that carries a parsed ErrorResponseDTO and a status code. Coroutine cancellation is
 * rethrown instead of being mapped. Error bodies go through parseErrorBody, which parses "{}"
 * instead when the body is absent or cannot be parsed.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * [flow] 빌더 람다 본문.
 * API 결과를 성공으로 방출하고, 실패 시 에러 응답을 파싱해 [ApiResult.HttpError] 로 방출한다.
 */
internal class ErrorMappingFlowLambda(
    private val repository: ApiRepository,
    private val id: String,
    private val subId: Long?,
) {
    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val data = try {
            repository.service.fetchCommentsDetailItem(id, subId)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown first so that cancelling the collecting coroutine still
            // propagates; otherwise it would be emitted as an HttpError with code 0.
            if (throwable is CancellationException) throw throwable
            when (throwable) {
                is HttpException -> {
                    // 응답 본문을 읽거나 파싱하다 실패하면 빈 JSON 으로 다시 파싱한다.
                    val errorDto = runCatching {
                        // A missing response or error body yields null here, and parseErrorBody
                        // then parses "{}".
                        throwable.response()?.errorBody()?.string().parseErrorBody()
                    }.getOrElse { null.parseErrorBody() }
                    collector.emit(ApiResult.HttpError(errorDto, throwable.code()))
                }
                else -> {
                    val errorDto = null.parseErrorBody()
                    // Failures other than HttpException have no HTTP status, so 0 is emitted as
                    // the code.
                    collector.emit(ApiResult.HttpError(errorDto, 0))
                }
            }
            // Returning here means a failure emits one result and the Success emit below is never
            // reached.
            return
        }
        collector.emit(ApiResult.Success(data))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun String?.parseErrorBody(): ErrorResponseDTO<Any> {
        // A new Moshi instance with the reflection-based Kotlin adapter factory is built on every
        // call.
        val moshi = Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        val primaryJsonString = this ?: "{}"

        // The real input is parsed first. If that throws or yields null, "{}" is parsed instead.
        // Only when that also fails is an IllegalStateException thrown, with the first error as
        // its cause.
        return runCatching {
            requireNotNull(adapter.fromJson(primaryJsonString)) {
                "Primary JSON string '$primaryJsonString' parsed to null by Moshi, but type T is non-nullable."
            }
        }.getOrElse { primaryError ->
            try {
                requireNotNull(adapter.fromJson("{}")) {
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                }
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + primaryJsonString +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
