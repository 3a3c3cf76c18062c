package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.firebase.remoteConfig.WaugMainPopupDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.network.error.RemoteRepository
import result.ApiResult
import retrofit2.HttpException

/**
 * [id] 로 조회한 결과를 [ApiResult] 로 방출한다.
 * - 성공 시 [ApiResult.Success]
 * - 실패 시 에러 바디를 [ErrorResponseDTO] 로 변환한 [ApiResult.HttpError] (HTTP 에러가 아니면 코드 0)
 * */
fun RemoteRepository.fetchAreaPopupFlow(id: Long): Flow<ApiResult<ResponseDTO<WaugMainPopupDTO>>> = flow {

    // 성공 응답일 경우
    val result: ApiResult<ResponseDTO<WaugMainPopupDTO>> = try {
        val successResult = service.fetchAreaPopup(id)
        ApiResult.Success(successResult)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 성공 응답 단계에서의 에러일 경우
        if (e is HttpException) {
            // 백엔드에서 전송한 에러 바디를 파싱, 바디가 없거나 파싱에 실패하면 "{}" 로 대체
            val errorResponse = runCatching {
                // string() consumes the body, so it can be read only once.
                val errorBody = e.response()?.errorBody()?.string()
                errorBody?.JSON<ErrorResponseDTO<Any>>() ?: "{}".JSON<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".JSON<ErrorResponseDTO<Any>>() }
            ApiResult.HttpError(errorResponse, e.code())

        } else {
            // HTTP 에러가 아닌 경우 빈 에러 응답과 코드 0 을 방출
            val errorResponse = "{}".JSON<ErrorResponseDTO<Any>>()
            // Code 0 marks a failure with no HTTP status.
            ApiResult.HttpError(errorResponse, 0)
        }
    }
    emit(result)
}

/**
 * 문자열을 [T] 로 변환한다. 1차 파싱에 실패하면 "{}" 로 다시 시도하고, 그것도 실패하면 예외를 던진다.
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> String.JSON(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // Because T is reified, the adapter sees the full generic type, such as ErrorResponseDTO<Any>.
    val adapter = moshi.adapter<T>()
    val source = this
    return runCatching {
        // Moshi returns null for the literal input "null". That case is turned into an exception
        // so it also takes the "{}" fallback.
        adapter.fromJson(source)
            ?: throw IllegalArgumentException("Primary JSON string '$source' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // "{}" succeeds only if every non-nullable property of T has a default value.
            // Otherwise the thrown exception keeps the primary error as its cause and discards the
            // fallback error.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + source + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
