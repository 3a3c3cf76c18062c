/*
 * Wraps one service call for collection magazines in a cold Flow that emits a single ApiResult:
 * Success with the call's return value, or HttpError with a parsed error DTO and a status code.
 * Error bodies go through parseErrorBody, which builds its Moshi adapter on every call and retries
 * with an empty JSON object.
 */
package app.network.error

import result.ApiResult
import api.AuthRepository as CollectionService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class CollectionMagazineRepository(private val service: CollectionService) {

    fun fetchCollectionMagazinesFlow(ids: List<Int>): Flow<ApiResult<Any?>> = flow {
        val result = try {
            // The ids are sent as one comma-separated string, so [3, 7, 12] becomes "3,7,12".
            service.fetchCollectionMagazines(ids.joinToString(","))
        } catch (e: Throwable) {
            if (e is HttpException) {
                val errorResponse: ErrorResponseDTO<Any> = runCatching {
                    // A missing response or error body, or one that fails to read, falls back to
                    // parsing "{}", so the HTTP code is still reported.
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(ApiResult.HttpError(errorResponse, e.code()))
            } else {
                // Failures without an HTTP response are reported with code 0
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
            // Ends the flow here so no Success is emitted after an error.
            return@flow
        }
        emit(ApiResult.Success(result))
    }

    // Parses the body, falling back to an empty JSON object when the body cannot be parsed
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(body: String): ErrorResponseDTO<Any> {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            adapter.fromJson(body)
                ?: throw IllegalArgumentException("Primary JSON string '$body' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // Reached only when both the given body and "{}" fail to parse; the first parse
                // error is kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + body + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
