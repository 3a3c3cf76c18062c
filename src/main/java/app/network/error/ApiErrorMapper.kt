/*
 * Turns a repository call for the user's review count into a Flow that emits one ApiResult: either
 * Success with the value, or HttpError with a parsed error body and a status code. An
 * HttpException supplies its error body text and code, while any other failure gets code 0 and a
 * body parsed from "{}". parseErrorBody builds a new Moshi instance on every call and falls back
 * to "{}" when the given text fails to parse.
 */
package app.network.error

import Ma.b_2
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import repository.ReviewRepository
import result.ApiResult
import retrofit2.HttpException

class ApiErrorMapper(
    private val repository: ReviewRepository
) {
    fun myReviewsCount() = flow {
        runCatching {
            repository.requestMyReviewsCount()
        }.onSuccess { result ->
            emit(ApiResult.Success(result))
        }.onFailure { e ->
            if (e is HttpException) {
                // A missing response or body becomes "{}", and if reading or parsing still throws,
                // the body is rebuilt from "{}".
                val errorBody = runCatching {
                    parseErrorBody(e.response()?.errorBody()?.string() ?: "{}")
                }.getOrElse {
                    parseErrorBody("{}")
                }
                emit(ApiResult.HttpError(errorBody, e.code()))
            } else {
                // Code 0 marks failures that carried no HTTP response.
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
        }
    }

    // 에러 본문 파싱에 실패하면 빈 JSON 객체("{}")로 다시 파싱한다.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(b_2()).build()
        val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            errorAdapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The first parse error is kept as the cause, and the fallback's own error is
                // dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
