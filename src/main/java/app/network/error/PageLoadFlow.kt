/*
 * Fetches area magazine info for one id and emits either Success with the response or HttpError
 * with a parsed error body. Any throwable from the call is caught: HTTP failures keep their status
 * code and server error body, while other failures report code 0 with a body parsed from "{}".
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

@OptIn(ExperimentalStdlibApi::class)
suspend fun FlowCollector<ApiResult<*>>.pageLoadFlow(
    repository: ApiRepository,
    id: Long,
) {
    // The try is an expression, so result holds the service response only when the call returned
    // normally.
    val result = try {
        repository.service.fetchAreaMagazineInfo(
            areaId = id,
            locale = repository.preference.language,
        )
    } catch (e: Throwable) {
        // Moshi and the adapter are built inside the catch, so only failing calls create them.
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonParsing: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

        when (e) {
            is HttpException -> {
                // Reading or parsing the error body may fail; fall back to an empty object then.
                val errorResponse = runCatching {
                    parseErrorBody(jsonParsing, e.response()?.errorBody()?.string())
                }.getOrElse { parseErrorBody(jsonParsing, "{}") }
                emit(ApiResult.HttpError(errorResponse, e.code()))
            }

            else -> emit(ApiResult.HttpError(parseErrorBody(jsonParsing, "{}"), 0))
        }
        // Returning here stops the Success emit below from running after an error was emitted.
        return
    }
    emit(ApiResult.Success(result))
}

private fun <T> parseErrorBody(
    jsonParsing: JsonAdapter<T>,
    errorBodyStr: String?,
): T {
    // A null body, from a missing response or error body, is treated as "{}".
    val primaryJsonString: String = errorBodyStr ?: "{}"

    return try {
        jsonParsing.fromJson(primaryJsonString)
            ?: throw IllegalArgumentException(
                "Primary JSON string '$primaryJsonString' parsed to null by Moshi, but type T is non-nullable."
            )
    } catch (primaryException: Throwable) {
        // If the real body is malformed or parses to null, "{}" is tried instead. If that also
        // fails, the IllegalStateException carries the first failure as its cause.
        try {
            jsonParsing.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (fallbackException: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$primaryJsonString', and fallback parsing for '{}' also failed.",
                primaryException,
            )
        }
    }
}
