/*
 * Calls the SNS sign-up endpoint through the repository service and emits exactly one ApiResult
 * for the outcome. A response is emitted as Success2. An HttpException has its error body parsed
 * by parseErrorResponse and is emitted as HttpError with its status code. Any other failure emits
 * HttpError with code 0.
 */
package app.network.error

import app.booking.model.LoginProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<Any>>.signUpForSnsCollector(repository: WaugRepository, loginProvider: LoginProvider, body: SignUpForSNSBody) {
    val response = try {
        repository.service.signUpWithSnsAccessToken(loginProvider.value, body)
    } catch (e: Throwable) {
        // Rethrown first, because the catch-all Throwable would otherwise swallow coroutine
        // cancellation and emit an error instead.
        if (e is CancellationException) throw e
        if (e is HttpException) {
            // errorBody가 없거나 읽기/파싱에 실패하면 빈 객체로 파싱
            val parsedError = try {
                // A missing response or error body becomes null, which falls back to "{}".
                val errorJson = e.response()?.errorBody()?.string()
                parseErrorResponse(errorJson ?: "{}")
            } catch (readError: Throwable) {
                parseErrorResponse("{}")
            }
            emit(ApiResult.HttpError(parsedError, e.code()))
        } else {
            // Non-HTTP failures have no status code, so 0 marks them.
            emit(ApiResult.HttpError(parseErrorResponse("{}"), 0))
        }
        // Returning here keeps the failure path from also emitting Success2.
        return
    }
    emit(ApiResult.Success2(response))
}

@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorResponse(rawResponse: String): ErrorResponseDTO<AuthErrorDTO> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<ErrorResponseDTO<AuthErrorDTO>>()

    return try {
        // A JSON null literal parses to null, so it is thrown to reach the same fallback.
        adapter.fromJson(rawResponse)
            ?: throw IllegalArgumentException("Primary JSON string '$rawResponse' parsed to null by Moshi, but type T is non-nullable.")
    } catch (primaryError: Throwable) {
        // 파싱 실패 시 빈 객체로 재시도
        try {
            // The fallback builds the DTO from "{}". If that fails too, the first parse error is
            // kept as the cause.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + rawResponse + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
