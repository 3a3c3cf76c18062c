/*
 * Emits one ApiResult into a flow for a goods-detail request by calling the repository's service
 * with the goods id and the preference currency and language. A response is wrapped in Success2.
 * Any thrown error becomes an HttpError with a parsed ErrorResponseDTO and a status code, which
 * comes from an HttpException or is 0 for other errors. fromJsonOrEmpty backs that parsing by
 * retrying with an empty JSON object when the given text fails.
 */
package app.network.error

import result.ApiResult
import app.network.error.ApiRepository as GoodsRepository
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

@OptIn(ExperimentalStdlibApi::class)
suspend inline fun FlowCollector<ApiResult<*>>.emitGoodsDetail(repository: GoodsRepository, goodsId: Long) = emit(try {
    with(repository) {
        ApiResult.Success2(service.fetchGoodsDetail(goodsId, preference.currency, preference.language))
    }
}catch (e:Throwable) {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    val httpErrorResponse = when(e) {
        is HttpException -> {
            // A missing error body, or a throw while reading or parsing it, falls back to parsing
            // "{}", so the HTTP code is still reported.
            Pair(e.code(), runCatching {
                e.response()?.errorBody()?.string()?.let { body ->
                    adapter.fromJsonOrEmpty(body)
                }?: adapter.fromJsonOrEmpty("""{}""")
            }.getOrElse { adapter.fromJsonOrEmpty("""{}""") })

        }
        else ->  Pair(0, adapter.fromJsonOrEmpty("""{}"""))
    }

    // The pair holds the code first and then the DTO, so HttpError gets them in reverse order.
    ApiResult.HttpError(httpErrorResponse.second, httpErrorResponse.first)
})

// Parses the given JSON, falling back to an empty object when that fails.
@PublishedApi
internal fun JsonAdapter<ErrorResponseDTO<Any>>.fromJsonOrEmpty(json: String): ErrorResponseDTO<Any> =
    runCatching {
        fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // This is reached only when both parses fail, and the first failure is kept as the
            // cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                    "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
