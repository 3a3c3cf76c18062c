/*
 * Runs one repository request for tickets and wraps it in a cold flow that emits a single
 * ApiResult. A successful call becomes Success2. An HTTP failure becomes HttpError holding the
 * parsed error body and the status code. Any other throwable becomes HttpError with a DTO parsed
 * from "{}" and code 0.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

fun safeCallFlow2(repository: WeldaLorRepository,
    searchId : String,
    solutionId : String,
    offerId : String,
    ) = flow<ApiResult<*>> { val result: ApiResult<*> = try {


ApiResult.Success2(repository.service.getPtpOfferTickets(searchId,solutionId,offerId))
    } catch (e: HttpException) {
        // Reading the body and parsing it share one runCatching, so a failure in either step falls
        // back to a DTO parsed from "{}".
        val errorResponse = runCatching {
            val errorBodyStr = e.response()?.errorBody()?.string()
            if (errorBodyStr != null) {
                parseErrorResponse(errorBodyStr)
            } else {
                parseErrorResponse("{}")
            }
        }.getOrElse { parseErrorResponse("{}") }
        // The HTTP status is kept as given, for example 404.
        ApiResult.HttpError(errorResponse, e.code())
    } catch (e: Throwable) {
        // HttpException이 아닌 경우 JSON으로 변환해서 반환
        val jsonError = parseErrorResponse("{}") // 기본 에러 DTO 형태로 처리
        // Code 0 marks a failure that came with no HTTP status.
        ApiResult.HttpError(jsonError, 0)
    }
    // Emission sits outside the try, so the flow emits exactly once and then completes.
    emit(result) }

// Parses the given JSON into an ErrorResponseDTO, falling back to "{}" when the primary input fails.
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    // Malformed input, or input that parses to null, makes the code retry with "{}". If that also
    // fails, it throws IllegalStateException with the first error as its cause.
    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
