/*
 * Runs one GPS goods-list request and reports its outcome to a flow collector as either a success
 * or an HTTP error. On any throwable, invoke builds an error DTO through parseError with a Moshi
 * adapter made once per instance, then emits it with a status code.
 */
package app.network.error

import app.network.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ApiResultFlow4(private val repository: WaugRepository, private val latitude: String, private val longitude: String, private val distance: Int) {
  /**
   * Uses the reflective Kotlin adapter factory so the generic error DTO can be decoded.
   */
  @OptIn(ExperimentalStdlibApi::class)
  private val adapter: JsonAdapter<ErrorResponseDTO<Any>> = run {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    moshi.adapter<ErrorResponseDTO<Any>>()
  }

  suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
    try {
      val response = repository.getAuthWaugService().requestGpsGoodList(
          latitude, longitude, distance,
          repository.getWaugPreference().header_default(),
          repository.getWaugPreference().header_session()
      )
      collector.emit(ApiResult.Success2(response))
    } catch(e: Throwable) {
      val errorResponse: ErrorResponseDTO<Any> = when (e) {
        is HttpException -> {
            // Any failure while reading or parsing the error body falls back to an empty object
            runCatching { parseError(adapter, e.response()?.errorBody()?.string()) }
                .getOrElse { parseError(adapter, null) }
        }
        else -> {
          // Non-HTTP failures never have a body, so they always get the empty-object DTO.
          parseError(adapter, null)
        }
      }

      // An HTTP 404 emits its status code 404; any other failure, such as an I/O error, emits 0.
      collector.emit(ApiResult.HttpError(errorResponse, when (e) {
        is HttpException -> e.code()
        else -> 0
      }))
    }
  }

  private fun parseError(adapter: JsonAdapter<ErrorResponseDTO<Any>>, message: String?): ErrorResponseDTO<Any> {
    // A missing body is parsed as an empty object
    val json = message ?: "{}"
    // A blank or malformed body, or a literal "null", falls through to a second attempt on "{}".
    return runCatching {
      adapter.fromJson(json) ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
      try {
        adapter.fromJson("{}") ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
      } catch (fallbackError: Exception) {
        // Thrown only if "{}" also fails. The HttpException branch retries once with a missing
        // body, but the other branch lets this escape invoke.
        throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
      }
    }
  }
}
