/*
 * Wraps one rank-goods fetch in a cold Flow that emits a single ApiResult per collection: Success2
 * with the service response, or HttpError with a decoded error body and a status code. Every
 * failure except coroutine cancellation is caught, and a Moshi adapter is built on each failure to
 * decode the error body. A missing or undecodable body falls back to an empty JSON object.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.dto.orders.v1.RankRequestDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Fallback payload used when there is no error body or it cannot be decoded.
 */
private const val EMPTY_DTO = "{}"

fun ApiRepository.apiCallFlow(rankId: Long, pageSize: Int): Flow<ApiResult<ResponseDTO<MutableList<RankRequestDTO>>>> = flow {
    val result = try {
        // 서비스 호출로 응답 받아오기
        service.fetchRankMultiGoods(rankId, pageSize, preference.currency, preference.language)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the collecting coroutine still stops instead of receiving an
        // error result.
        if (e is CancellationException) throw e
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory()) // KotlinJsonAdapterFactory 등록
            .build()


        // The type argument Any makes Moshi decode the generic payload as untyped maps, lists and
        // primitives.
        val type = Types.newParameterizedType(ErrorResponseDTO::class.java, Any::class.java)
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>(type)


        if (e is HttpException) {
            // HttpException인 경우 Moshi의 fromJson을 사용해서 변환
            // 에러 바디를 읽지 못하거나 변환에 실패하면 빈 JSON으로 다시 변환
            val response = runCatching {
                // A null response or body becomes "{}"; runCatching also covers a failing string()
                // read by retrying with "{}".
                parseErrorDto(adapter, e.response()?.errorBody()?.string() ?: EMPTY_DTO)
            }.getOrElse { parseErrorDto(adapter, EMPTY_DTO) }

            emit(ApiResult.HttpError(response, e.code()))
        } else {
            // 기타 오류는 기본 에러 응답 객체로 처리
            val response = parseErrorDto(adapter, EMPTY_DTO)
            // Non-HTTP failures report code 0, so callers can tell them apart from real status
            // codes.
            emit(ApiResult.HttpError(response, 0))
        }
        // Ends the flow so only one result is emitted; it also makes the catch branch Nothing, so
        // result keeps the service's response type.
        return@flow
    }
    emit(ApiResult.Success2(result))
}

/**
 * Tries the given JSON, then "{}", and treats a null result as a failure; if both attempts fail,
 * it throws IllegalStateException with the first error as its cause.
 */
private fun parseErrorDto(adapter: JsonAdapter<ErrorResponseDTO<Any>>, json: String): ErrorResponseDTO<Any> {
    return try {
        // 1. 주어진 JSON 문자열로 시도
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    } catch (e: Throwable) {
        try {
            // 2. 첫 번째 시도가 실패하면 EMPTY_DTO로 시도
            adapter.fromJson(EMPTY_DTO)
                ?: throw IllegalArgumentException("Fallback JSON string '$EMPTY_DTO' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // 3. 두 번째 시도도 실패하면 첫 번째 시도의 예외를 원인으로 예외 발생
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '$EMPTY_DTO' also failed.",
                e
            )
        }
    }
}
