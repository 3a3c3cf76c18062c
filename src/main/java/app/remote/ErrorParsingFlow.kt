package app.remote

import app.remote.RentalCarRepository
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * 데이터를 조회해 성공 결과를 방출하고, 실패 시 오류 결과를 방출한다.
 *
 * - HTTP 오류이면 errorBody를 [ErrorResponseDTO]로 파싱하고, 본문이 없거나 파싱에 실패하면
 *   "{}"로 만든 기본 모델을 HTTP 상태 코드와 함께 방출한다.
 * - 그 밖의 예외는 "{}"로 만든 기본 모델을 코드 0과 함께 방출한다.
 */
fun errorParsingFlow(repository: RentalCarRepository) = flow {
    try {
        val data = repository.service.getRentalCarAreas()
        emit(ApiResult.Success(data))
    } catch (e: Throwable) {
        when (e) {
            is CancellationException -> throw e
            is HttpException -> {
                val errorResponse = runCatching {
                    // Reading the body can throw and parsing can fail; either way the "{}" model
                    // is used, so an HTTP error always carries e.code().
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(ApiResult.HttpError(errorResponse, e.code()))
            }
            else -> {
                // HTTP 외의 예외는 모두 여기서 처리
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
        }
    }
}

/**
 * 에러 본문 문자열을 [ErrorResponseDTO]로 파싱한다.
 * - 파싱이 실패하거나 결과가 null이면 "{}"를 대신 파싱한다.
 * - 대체 파싱도 실패하면 [IllegalStateException]을 던진다.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    val parsed = runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }
    // A successful first parse returns here; otherwise its exception is kept as the cause of the
    // final error.
    val primaryError = parsed.exceptionOrNull() ?: return parsed.getOrThrow()
    return try {
        // With KotlinJsonAdapterFactory, "{}" parses only if every required non-null property of
        // ErrorResponseDTO has a default value.
        adapter.fromJson("{}")
            ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
    } catch (e: Exception) {
        // The primary parsing failure becomes the cause of this exception.
        throw IllegalStateException(
            "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
            primaryError
        )
    }
}
