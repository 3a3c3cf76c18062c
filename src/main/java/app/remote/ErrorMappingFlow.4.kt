package app.remote

import app.api.rentalcar.RentalCarApi
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Emits exactly one item: Success2 on success, otherwise an HttpError.
 */
fun errorMappingFlow(
    service: RentalCarApi,
    bookingId: String,
): Flow<ApiResult> =
    flow {
        try {
            // 1. 성공적인 API 호출 시 데이터만 방출
            val result = service.getBooking(bookingId)
            emit(ApiResult.Success2(result))
        } catch (e: Throwable) {
            // Non-HTTP failures get errorCode 0, so 0 means no HTTP status was received.
            if (e is HttpException) {
                // 2. HTTP 에러 처리 (본문을 읽거나 파싱하지 못하면 빈 JSON으로 대체)
                val errorDto =
                    runCatching {
                        // A missing response or error body falls back to the all-defaults DTO from
                        // "{}".
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }

                // HttpError만 방출
                emit(ApiResult.HttpError(error = errorDto, errorCode = e.code()))
            } else {
                // 3. 네트워크 오류 및 기타 예외 처리
                emit(ApiResult.HttpError(error = parseErrorBody("{}"), errorCode = 0))
            }
        }
    }

/**
 * Needed for the reified moshi.adapter<T>() extension.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi =
        Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // 1. 일반적인 방식으로 파싱 시도
    val parsed =
        runCatching {
            // Moshi returns null for the literal "null", so that input is turned into a failure
            // and takes the fallback path.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.",
                )
        }

    // 2. 파싱 성공 시 즉시 반환
    val primaryError = parsed.exceptionOrNull() ?: return parsed.getOrThrow()

    // 3. 폴백 처리: 빈 JSON '{}'은 모든 기본값을 가진 객체로 변환됩니다.
    return try {
        adapter.fromJson("{}")
            ?: throw IllegalArgumentException(
                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.",
            )
    } catch (e: Exception) {
        // The first parse error is kept as the cause.
        throw IllegalStateException(
            "Failed to convert JSON string to model of type " +
                ErrorResponseDTO::class.java.simpleName +
                ". Primary parsing failed for input: '" + json +
                "', and fallback parsing for '{}' also failed.",
            primaryError,
        )
    }
}
