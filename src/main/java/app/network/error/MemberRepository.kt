/*
 * Runs a member-deletion request and reports its outcome as ApiResult values emitted into a
 * caller-supplied FlowCollector. ErrorMapper calls service.deleteMember and emits Success with the
 * response when the call returns. When it throws, ErrorMapper emits HttpError, with the error body
 * parsed into ErrorResponseDTO by parseErrorBody. Each of the four LoadingFlow functions only
 * emits ApiResult.Loading and does not touch the service.
 */
package app.network.error

import api.AuthRepository as ApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class MemberRepository(private val service: ApiService) {

    suspend fun LoadingFlow(
        collector: FlowCollector<ApiResult<*>>
    ) {
        collector.emit(ApiResult.Loading)
    }

    suspend fun LoadingFlowOne(
        collector: FlowCollector<ApiResult<*>>
    ) {
        collector.emit(ApiResult.Loading)
    }

    suspend fun LoadingFlowTwo(
        collector: FlowCollector<ApiResult<*>>
    ) {
        collector.emit(ApiResult.Loading)
    }

    suspend fun LoadingFlowThree(
        collector: FlowCollector<ApiResult<*>>
    ) {
        collector.emit(ApiResult.Loading)
    }

    suspend fun ErrorMapper(
        collector: FlowCollector<ApiResult<*>>
    ) {
        // Any Throwable from deleteMember is caught here. The early return after the error
        // emission means Success is emitted only when the call completed.
        val response = try {
            service.deleteMember()
        } catch (e: Throwable) {
            if (e is HttpException) {
                // Reading or parsing the error body may fail; fall back to an empty object
                val errorResponse = runCatching {
                    val body = e.response()?.errorBody()?.string()
                    // If there is no response or no error body, "{}" is parsed instead. The outer
                    // runCatching also covers a failed read, so errorResponse always gets a value
                    // or the parser's own exception.
                    body?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = errorResponse,
                        code = e.code()
                    )
                )
            } else {
                // A failure without an HTTP status, such as a thrown I/O exception, is reported as
                // HttpError with code 0 and an empty-object body.
                val body = parseErrorBody("{}")
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = body,
                        code = 0
                    )
                )
            }
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        // A fresh Moshi instance with the reflection-based Kotlin adapter is built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory()) // Kotlin 클래스 지원 추가
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            // If the input throws or parses to null, "{}" is tried instead. Only when that also
            // fails is an IllegalStateException thrown, with the first error as its cause.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

}
