/*
 * Runs one fetchPopularAreas call inside a cold Flow that emits exactly one ApiResult per
 * collection. A successful response is emitted as Success2. An HttpException is turned into
 * HttpError carrying its status code and the error body parsed into ErrorResponseDTO. Any other
 * throwable yields HttpError with code 0 and a model parsed from "{}". parseErrorBody builds a
 * fresh Moshi instance on every call.
 */
package app.network.error

import app.network.api.ApiService
import com.squareup.moshi.Moshi
import result.ApiResult
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ApiErrorRepository(private val service: ApiService) {

    fun apiErrorFlow2(): Flow<ApiResult<*>> = flow {
        val result = try {
            service.fetchPopularAreas()
        } catch (e: Throwable) {
            // Only an HttpException carries a response and status code, so other failures have no
            // error body to read.
            if (e is HttpException) {
                // Reading the error body may fail as well; fall back to an empty error model then.
                val error = runCatching {
                    parseErrorBody(e.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(null) }
                emit(ApiResult.HttpError(error, code = e.code()))
            } else {
                val error = parseErrorBody(null)
                // Code 0 marks a failure that produced no HTTP status.
                emit(ApiResult.HttpError(error, code = 0))
            }
            // Returning here keeps the Success2 emit below from also running after an error was
            // emitted.
            return@flow
        }
        emit(ApiResult.Success2(result))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String?): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // A null body becomes "{}", so Moshi still yields an empty DTO instead of failing on null
        // input.
        val input = json ?: "{}"
        return runCatching {
            adapter.fromJson(input)
                ?: throw IllegalArgumentException("Primary JSON string '$input' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // If the first input is not JSON that fits the DTO, parsing is retried with "{}";
                // only if that also fails is an IllegalStateException thrown, with the first error
                // as its cause.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$input', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
