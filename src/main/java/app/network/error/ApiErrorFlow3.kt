/*
 * Runs an activity search-count request as a flow that emits one result: ApiResult.Success2 with
 * the response, or ApiResult.HttpError when anything is thrown. Error bodies from HTTP failures
 * are decoded by parseErrorBody, which builds a new Moshi adapter on each call and falls back to
 * decoding an empty object.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal fun WaugRepository.searchActivityCount(
    keyword: String?,
    countryIds: List<Long?>?,
    cityIds: List<Long>?,
) = flow<ApiResult<*>> {
    val result: ApiResult<*> = try {
        val res = service.fetchActivitySearchCount(
            keyword = keyword,
            countryId = countryIds?.joinToString(",")?.takeIf { it.isNotEmpty() },
            cityId = cityIds?.joinToString(",")?.takeIf { it.isNotEmpty() },
        )
        ApiResult.Success2(res)
    } catch (e: Throwable) {
        // Only HttpException carries a status. Any other failure, such as an I/O error, gets code
        // 0 and an empty-object error body.
        val code = if (e is HttpException) e.code() else 0
        val err = if (e is HttpException) {
            runCatching {
                // A missing body is read as "{}". If reading or parsing throws, the empty-object
                // fallback is used.
                parseErrorBody(e.response()?.errorBody()?.string() ?: "{}")
            }.getOrElse { parseErrorBody("{}") }
        } else {
            parseErrorBody("{}")
        }
        ApiResult.HttpError(err, code)
    }
    emit(result)
}

/** Parses [body] as an error response; if that fails, parses an empty JSON object instead. */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(body: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        adapter.fromJson(body)
            ?: throw IllegalArgumentException("Primary JSON string '$body' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$body', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
