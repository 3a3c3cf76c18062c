/*
 * Fetches best sellers for one area id and reports the outcome to a flow collector as one
 * ApiResult. On success the response is emitted as Success. Any thrown error becomes an HttpError
 * carrying a parsed ErrorResponseDTO and a status code. Error bodies fall back to parsing "{}", so
 * a DTO is produced even when the body is absent or malformed.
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

class ErrorResultEmitter(
      private val repository: ApiRepository,
      private val id: Long
  ) {


    suspend fun emitTo(flowCollector: FlowCollector<ApiResult<*>>) {
        val response = try {
            repository.service.fetchAreaBestSellers(areaId = id)
        } catch (e: Throwable) {
            val parsedDTO: ErrorResponseDTO<Any> = convertAnyToModel(
                when (e) {
                    is HttpException -> {
                        // Only HTTP failures carry a body. The OkHttp body is read here, and a
                        // null body is later parsed as "{}".
                        val errorBody = e.response()?.errorBody()?.string()
                        errorBody
                    }
                    else -> {
                        null
                    }
                }
            )
            // Failures that are not HttpException get code 0.
            flowCollector.emit(ApiResult.HttpError(
                errorResponse = parsedDTO,
                code = when (e) { is HttpException -> e.code()
                    else -> 0
                }
            ))
            // Returning makes the catch branch yield Nothing, so response is bound only on success
            // and exactly one result is emitted.
            return
        }
        flowCollector.emit(ApiResult.Success(response))
    }

    // Parses an error body; a missing or unreadable body falls back to an empty JSON object.
    private fun convertAnyToModel(json: String?): ErrorResponseDTO<Any> {
        val result = runCatching {
            json?.let { convertJsonToModel(it) } ?: convertJsonToModel("{}")
        }
        return result.getOrElse { convertJsonToModel("{}") }
    }

    private fun convertJsonToModel(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()
        // Input that parses to null or throws is replaced by "{}"; only if that also fails is an
        // IllegalStateException thrown, with the first error as its cause.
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
}
