package app.network.error

import app.network.ApiResult
import app.network.api.WaugApiService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class WaugRepository(private val service: WaugApiService) {

    /**
     * Every failure is emitted as HttpError instead of being thrown, and non-HTTP failures carry
     * code 0.
     */
    suspend fun FlowCollector<ApiResult<Any>>.updateMemberFlow(
        body: UpdateMemberBody
    ) = try {
        service.updateMember(body).let { emit(ApiResult.Success2(it)) }
    } catch (e: Throwable) {
        if (e is HttpException) {
            emit(
                value = ApiResult.HttpError(
                    // Reading or parsing the error body may fail; fall back to an empty error model
                    errorResponse = runCatching {
                        // string() consumes the error body, so it can be read only once; a missing
                        // body falls back to "{}".
                        e.response()?.errorBody()?.string()?.parseErrorResponse()
                            ?: "{}".parseErrorResponse()
                    }.getOrElse { "{}".parseErrorResponse() },
                    code = e.code()
                )
            )
        } else {
            emit(
                value = ApiResult.HttpError(
                    errorResponse = "{}".parseErrorResponse(),
                    code = 0
                )
            )
        }
    }

    /**
     * 로딩 상태 처리 함수
     */
    private suspend fun <T> FlowCollector<ApiResult<T>>.emitLoadingState() {
        emit(ApiResult.Loading)
    }

    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
        // KotlinJsonAdapterFactory lets Moshi build the adapter by reflection, using Kotlin
        // constructor defaults.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        return moshi.adapter<ErrorResponseDTO<Any>>()
    }

    private fun String.parseErrorResponse(): ErrorResponseDTO<Any> {
        val adapter = errorAdapter()
        // Input that is malformed or parses to null falls back to parsing "{}". Only if that also
        // fails is an IllegalStateException thrown, with the first error as its cause.
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                // "{}" yields a model only when every property of ErrorResponseDTO is nullable or
                // has a default.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }


}
