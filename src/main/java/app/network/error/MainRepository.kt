/*
 * Wraps a remote fetch in a cold Flow that emits one ApiResult: Success with the response, or
 * HttpError with a parsed error DTO and a status code. Cancellation is rethrown so coroutine
 * cancellation still reaches the collector. Error bodies are read from Retrofit's HttpException
 * and parsed with Moshi, falling back to parsing "{}" into the DTO when the body is absent or
 * unreadable.
 */
package app.network.error

import api.AuthRepository as MainApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class MainRepository(private val service: MainApiService) {
    fun fetchMainBannerGroup(id: Long): Flow<ApiResult<*>> = flow {
        // 1. runCatching {} 블록으로 try-catch를 대체합니다.
        runCatching {
            service.fetchMainBannerGroup(id)
        }.onSuccess { response ->
            emit(ApiResult.Success(response))
        }.onFailure { e ->
            if (e is CancellationException) throw e
            if (e is HttpException) {
                val errorDto = parseErrorBody<Any>(e)
                emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                val errorDto = parseErrorBody<Any>(e)
                // Non-HTTP failures such as network errors get code 0, and parseErrorBody returns
                // the "{}" fallback DTO for them.
                emit(ApiResult.HttpError(errorDto, 0))
            }
        }
    }

    private inline fun <reified T : Any> parseErrorBody(e: Throwable): ErrorResponseDTO<T> {
        if (e !is HttpException) {
            return "{}".toModel()
        }
        // 파싱이 실패하거나 jsonString이 비어있으면, 빈 객체로 파싱을 다시 시도합니다.
        return runCatching {
            // OkHttp's string() consumes the error body, so it can be read only once.
            val jsonString = e.response()?.errorBody()?.string()
            // A null body skips parsing and goes straight to the empty-object DTO.
            jsonString?.toModel<ErrorResponseDTO<T>>() ?: "{}".toModel()
        }.getOrElse { "{}".toModel() }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> String.toModel(): T {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // Reified T lets the typeOf-based adapter() resolve the full generic type, for example
        // ErrorResponseDTO<Any>, and this needs the opt-in above.
        val adapter = moshi.adapter<T>()

        // 2. runCatching {} 이 반환하는 Result 타입에서 값을 안전하게 추출합니다.
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // Only primaryError is attached as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$this', and " +
                            "fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
