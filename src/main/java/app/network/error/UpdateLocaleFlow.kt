/*
 * Calls the member locale update service and reports the outcome to a flow collector as ApiResult
 * values: Success2 on success and HttpError on failure, while coroutine cancellation is rethrown.
 * HTTP error bodies are read from the Retrofit response and decoded by Moshi into
 * ErrorResponseDTO, falling back to decoding "{}" when the body is absent or cannot be parsed.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

@OptIn(ExperimentalStdlibApi::class)
private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
  // Each call builds a new Moshi instance with the reflection-based Kotlin adapter factory.
  val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
  return moshi.adapter<ErrorResponseDTO<Any>>()
}

// Falls back to the body "{}" when the real error body is missing or cannot be parsed.
private fun parseHttpError(e: HttpException): ErrorResponseDTO<Any> =
  runCatching {
    e.response()?.errorBody()?.string()?.let { json -> parseErrorBody(json) }
      ?: parseErrorBody("{}")
  }.getOrElse { parseErrorBody("{}") }

// Parses the given JSON; if that fails, retries with "{}" before giving up.
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
  val adapter = errorAdapter()
  val primary = runCatching {
    adapter.fromJson(json)
      ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
  }
  // A null exception means the primary parse succeeded; otherwise its error is kept as the cause
  // in case the fallback also fails.
  val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
  return try {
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

internal suspend fun FlowCollector<ApiResult<Any>>.updateLocaleFlow(
  repository: ApiRepository,
  body: UpdateMemberLocaleCodeBody
) {
  // Exceptions from the service call are captured here, and cancellation is rethrown first so that
  // it propagates instead of being emitted.
  runCatching {
    repository.service.updateMemberLocale(body)
  }.onSuccess { result ->
    emit(ApiResult.Success2(result))
  }.onFailure { throwable ->
    if (throwable is CancellationException) throw throwable
    // HTTP failures keep their status; for example, a 404 response emits HttpError with code 404.
    if (throwable is HttpException) {
      emit(
        ApiResult.HttpError(
          errorResponse = parseHttpError(throwable),
          code = throwable.code()
        )
      )
    } else {
      // Any non-HTTP failure carries code 0 and an error body decoded from "{}".
      emit(
        ApiResult.HttpError(
          errorResponse = parseErrorBody("{}"),
          code = 0
        )
      )
    }
  }
}
