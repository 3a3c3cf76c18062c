/*
 * Runs one repository request for the stored id and emits its outcome to a flow collector as
 * ApiResult values. A returned response is emitted as a success. Any failure is emitted as an
 * HttpError instead, with its error body decoded through Moshi and an empty JSON object used as
 * the fallback.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import app.network.error.ApiRepository as GoodsRepository
import retrofit2.HttpException

class HttpErrorMapper(private val repository: GoodsRepository, val id: Long) {

    suspend fun FlowCollector<ApiResult<Any?>>.invoke() {
        val response = try {
            repository.service.fetchGoodsCombinations(id)
        } catch (t: Throwable) {
            if (t is HttpException) {
                // The body is null when the exception has no response or no error body, and
                // parseErrorBody then falls back to an empty object.
                val body = t.response()?.errorBody()?.string()
                emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody(body),
                        code = t.code()
                    )
                )
            } else {
                // Non-HTTP failures use code 0 and an empty-object body, so collectors still
                // receive the HttpError shape.
                emit(
                    ApiResult.HttpError(
                        errorResponse = parseJson("{}"),
                        code = 0
                    )
                )
            }
            // Returning here keeps the success emit from running after an error was emitted.
            return
        }
        emit(ApiResult.Success2(response))
    }

    /**
     * Null input and any exception thrown while parsing both end in the result of parsing "{}".
     */
    private fun parseErrorBody(json: String?): ErrorResponseDTO<Any> =
        runCatching { json?.let { parseJson(it) } ?: parseJson("{}") }
            .getOrElse { parseJson("{}") }

    // Parses the given JSON, falling back to an empty object if the primary input can't be parsed.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseJson(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val jsonAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return runCatching {
            jsonAdapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // Reached only when the primary parse throws or yields null. If this also fails,
                // the thrown exception carries the primary error as its cause.
                jsonAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
