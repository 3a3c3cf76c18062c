package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import retrofit2.Response

/**
 * 요청 결과를 [ApiResult]로 내보내는 패턴. 요청이 `HttpException`으로 실패하면
 * 오류 본문을 `ErrorResponseDTO`로 파싱하고, 그 밖의 실패는 코드 `0`으로 내보낸다.
 */
fun WeldaLorRepository.errorMappingFlow(
    departureStation: String,
    arrivalStation: String,
    date: String,
): Flow<ApiResult<Response<@JvmSuppressWildcards List<PtpOfferDTO>>>> = flow {
    // Failures are emitted as HttpError instead of being thrown. Code 0 marks a failure that
    // carried no HTTP status.
    try {
        val response = service.requestPtpOffers(departureStation, arrivalStation, date)
        emit(ApiResult.Success2(response))
    } catch (e: Throwable) {
        if (e is HttpException) {
            emit(ApiResult.HttpError(e.toErrorResponse(), e.code()))
        } else {
            emit(ApiResult.HttpError(e.toErrorResponse(), 0))
        }
    }
}

/** `HttpException`의 오류 본문을 파싱하고, 본문이 없거나 실패하면 빈 객체(`{}`)로 대신한다. */
private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> =
    if (this is HttpException) {
        // Reading the error body can itself throw. Any such failure, like a missing body, falls
        // back to parsing "{}".
        runCatching {
            response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                ?: parseErrorResponse("{}")
        }.getOrElse { parseErrorResponse("{}") }
    } else {
        parseErrorResponse("{}")
    }

/** 주어진 JSON을 파싱하고, 실패하면 `{}`를 다시 파싱한다. 둘 다 실패하면 예외를 던진다. */
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    val errorAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<ErrorResponseDTO<Any>>()
    // Moshi returns null for the JSON literal null. That is treated as a parse failure, so the
    // "{}" fallback applies.
    return runCatching {
        errorAdapter.fromJson(json)
            ?: throw IllegalArgumentException(
                "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
            )
    }.getOrElse { primaryError ->
        try {
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Exception) {
            // Reached only when even "{}" cannot build the DTO. The first parse error is kept as
            // the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " +
                    ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json +
                    "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
