/*
 * Turns one fetchSplashContent call into a cold flow that emits exactly one ApiResult and then
 * completes. A returned value becomes Success2. A thrown HttpException becomes HttpError with its
 * parsed error body and status code. Any other error becomes HttpError with an empty-object body
 * and code 0.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

internal fun ApiRepository.errorResultFlow(): Flow<ApiResult<Any>> =
	flow {
		val content = try {
			service.fetchSplashContent()
		} catch (e: Throwable) {
			if (e is HttpException) {
				// Falls back to an empty error body when the response body is missing or unreadable
				val errorResponse = runCatching {
					// A missing response or error body gives null, so "{}" is parsed instead.
					e.response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any>>()
						?: "{}".parseJson<ErrorResponseDTO<Any>>()
				}.getOrElse { "{}".parseJson<ErrorResponseDTO<Any>>() }

				emit(
					ApiResult.HttpError(
						errorResponse,
						e.code()
					)
				)
			} else {
				// Non-HTTP failures have no status code, so 0 is used.
				emit(
					ApiResult.HttpError(
						"{}".parseJson<ErrorResponseDTO<Any>>(),
						0
					)
				)
			}
			// Leaving the flow here stops Success2 from being emitted after an error.
			return@flow
		}
		emit(
			ApiResult.Success2(
				content
			)
		)
	}

// Parses this JSON with Moshi; if that fails, parses an empty object instead.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.parseJson(): T {
	val moshi = Moshi.Builder()
		.add(KotlinJsonAdapterFactory())
		.build()
	val adapter = moshi.adapter<T>()
	val json = this
	return runCatching {
		adapter.fromJson(json)
			?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
	}.getOrElse { primaryError ->
		try {
			// This works only when every property of T is nullable or has a default.
			adapter.fromJson("{}")
				?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
		} catch (fallbackError: Exception) {
			throw IllegalStateException(
				"Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
				primaryError
			)
		}
	}
}
