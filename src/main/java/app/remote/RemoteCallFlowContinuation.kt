/*
 * Calls an endpoint by path with the stored access token and emits one ApiResult to the collector:
 * the response on success, otherwise an HttpError. HTTP failures keep their status code and parse
 * the server's error body. Any other throwable gives code 0 and an error body built from "{}".
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class RemoteCallFlowContinuation(
	private val repository: AccommodationRepository,
	private val path: String,
) {
	suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
		// emit runs outside runCatching, so a throw from the collector does not reach onFailure.
		runCatching {
			val response = repository.service.fetchByPath(
				path = path,
				token = repository.preference.accessToken()
			)
			response
		}.onSuccess { response ->
			collector.emit(ApiResult.Success(response))
		}.onFailure { throwable ->
			when (throwable) {
				is HttpException -> {
					// A missing, unreadable or unparseable error body falls back to the model
					// parsed from "{}".
					val errorBody = runCatching {
						parseErrorBody<ErrorResponseDTO<Any>>(
							value = throwable.response()?.errorBody()?.string()
						)
					}.getOrElse { parseErrorBody<ErrorResponseDTO<Any>>(value = "{}") }
					val code = throwable.code()

					collector.emit(
						ApiResult.HttpError(
							errorBody = errorBody,
							code = code,
						)
					)
				}

				else -> {
					collector.emit(
						ApiResult.HttpError(
							errorBody = parseErrorBody<ErrorResponseDTO<Any>>(value = "{}"),
							code = 0,
						)
					)
				}
			}
		}
	}

	// Parses the JSON (or "{}" when absent), falling back to "{}" if the primary parse fails
	@OptIn(ExperimentalStdlibApi::class)
	private inline fun <reified ERROR : Any> parseErrorBody(
		value: String?,
	): ERROR {
		val json = value ?: "{}"
		// A new Moshi with reflective Kotlin support is built on every call, and the reified type
		// selects the adapter.
		val moshi = Moshi.Builder()
			.add(KotlinJsonAdapterFactory())
			.build()
		val adapter = moshi.adapter<ERROR>()

		// If both the input and "{}" fail to parse, the first parse's error becomes the cause of
		// the thrown exception.
		return runCatching {
			adapter.fromJson(json)
				?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
		}.getOrElse { primaryError ->
			try {
				adapter.fromJson("{}")
					?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
			} catch (e: Exception) {
				throw IllegalStateException(
					"Failed to convert JSON string to model of type ${ERROR::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
					primaryError
				)
			}
		}
	}
}
