/*
 * Fetches one item by id from the repository's service and emits either a success wrapper or an
 * HTTP error result into the given flow collector. Failures are turned into results, with the
 * error body parsed by parseError and replaced by an empty JSON object when it is missing or
 * unreadable. Non-HTTP failures get code 0.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class FetchErrorEmitter(
        private val repository: RentalCarRepository,
        private val id: Long,
) {
  suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
    val result = try {
              repository.service
                      .getObneVan(id)
    } catch (e: Throwable) {
      // Cancellation is rethrown so the coroutine's cancellation still propagates instead of
      // becoming an error result.
      if (e is CancellationException) throw e
      if (e is HttpException) {
        val code = e.code()
        // 에러 본문을 읽거나 파싱하다 실패하면 빈 JSON으로 대체
        val error =
                runCatching {
                  // A null response or null error body falls through to parsing "{}".
                  e.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                }
                        .getOrElse { parseError("{}") }
        collector.emit(ApiResult.HttpError(error, code))
      } else {
        // HTTP 예외가 아니면 빈 에러 본문과 코드 0으로 전달
        collector.emit(ApiResult.HttpError(parseError("{}"), 0))
      }
      // Returning here keeps the success emit below from running after an error was already
      // emitted.
      return
    }
    collector.emit(ApiResult.Success2(result))
  }

  @OptIn(ExperimentalStdlibApi::class)
  private fun parseError(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val moshi =
            Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // JSON 문자열을 파싱하는 로직을 runCatching 내부에서 안전하게 처리
    return runCatching {
      adapter.fromJson(json)
              ?: throw IllegalArgumentException(
                      "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
              )
    }
            .getOrElse { primaryError ->
              // 파싱에 실패하면 빈 JSON으로 다시 시도
              try {
                adapter.fromJson("{}")
                        ?: throw IllegalArgumentException(
                                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                        )
              } catch (fallbackError: Exception) {
                // Reached only when even "{}" cannot be parsed. The exception then escapes invoke
                // from either branch, because the HTTP branch's fallback calls parseError("{}")
                // again.
                throw IllegalStateException(
                        "Failed to convert JSON string to model of type " +
                                ErrorResponseDTO::class.java.simpleName +
                                ". Primary parsing failed for input: '" +
                                json +
                                "', and fallback parsing for '{}' also failed.",
                        primaryError
                )
              }
            }
  }
}
