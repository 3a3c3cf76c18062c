/*
 * Fetches goods fixed banners for an id through the repository's service and emits the outcome
 * into the collecting flow. A fetched response is wrapped in Success2. An HttpException yields
 * HttpError with the server's error body and HTTP status code. Any other throwable yields
 * HttpError with a DTO parsed from "{}" and code 0. parseErrorDto builds a new Moshi adapter on
 * each call.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.apiErrorFlow4(
    repository: RemoteRepository,
    id: Long,
) {
    // The try is an expression, so the response is only bound when the fetch succeeds.
    val response = try {
        repository.service.fetchGoodsFixedBanners(id)
    } catch (t: Throwable) {
        if (t is HttpException) {
            // A missing or unreadable error body falls back to parsing "{}"
            val errorDto = runCatching {
                t.response()?.errorBody()?.string()?.let { parseErrorDto(it) } ?: parseErrorDto("{}")
            }.getOrElse { parseErrorDto("{}") }

            emit(ApiResult.HttpError(errorDto, t.code()))
        } else {
            val errorDto = parseErrorDto("{}")

            emit(ApiResult.HttpError(errorDto, 0))
        }
        // Returning here stops the Success2 emit below from running after an error was emitted.
        return
    }

    emit(ApiResult.Success2(response))
}

@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorDto(raw: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // When raw fails to parse or parses to null, "{}" is tried instead; if that also fails, the
    // thrown IllegalStateException keeps the first failure as its cause.
    return try {
        adapter.fromJson(raw)
            ?: throw IllegalArgumentException("Primary JSON string '$raw' parsed to null by Moshi, but type T is non-nullable.")
    } catch (primaryException: Throwable) {
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackException: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$raw', and fallback parsing for '{}' also failed.",
                primaryException // Maintain the original exception chain
            )
        }
    }
}
