/*
 * Calls the SNS sign-in endpoint with the stored provider value and body, and emits one ApiResult
 * into the collector: Success2 with the response, or HttpError with a parsed error body and a
 * status code. Error bodies go through parseOrFallback, which substitutes an empty JSON object
 * when they cannot be parsed.
 */
package app.network.error

import app.booking.model.LoginProvider
import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class SignInForSnsFlowCollector(

	private val repository: AuthRepository,

	private val loginProvider: LoginProvider,

	private val body: SignInForSNSBody,

	) {

	suspend operator fun invoke(

		collector: FlowCollector<ApiResult<*>>,

	) {

		// Any throwable from the call becomes an emitted error instead of propagating.
		val response = try {

			repository.service.signInWithSnsIdToken(loginProvider.value, body)

		} catch (throwable: Throwable) {

			val moshi = Moshi.Builder().add(

				KotlinJsonAdapterFactory()

			).build()

			val errorJsonAdapter =

				moshi.adapter<ErrorResponseDTO<AuthErrorDTO>>()

			when (throwable) {

				is HttpException -> {

					// Reading or parsing the error body may fail; an empty object is parsed instead
					val parsedError = runCatching {

						// A missing response or body parses "{}" instead; if that throws,
						// getOrElse tries "{}" again and a second failure leaves invoke.
						throwable.response()

							?.errorBody()

							?.string()

							?.let { errorJsonAdapter.parseOrFallback(it) }

							?: errorJsonAdapter.parseOrFallback("{}")

					}.getOrElse {

						errorJsonAdapter.parseOrFallback("{}")

					}

					collector.emit(

						ApiResult.HttpError(

							parsedError,

							throwable.code()

						)

					)

				}

				else -> {

					// Non-HTTP failures have no status or body, so an empty-object error is
					// emitted with code 0.
					val parsedError = errorJsonAdapter.parseOrFallback(

						"{}"

					)

					collector.emit(

						ApiResult.HttpError(

							parsedError,

							0

						)

					)

				}

			}

			// Returning here means Success2 is emitted only when the call produced a response.
			return

		}

		collector.emit(ApiResult.Success2(data = response))

	}

}

// Parses the given JSON and falls back to an empty object when the primary input cannot be parsed
private fun JsonAdapter<ErrorResponseDTO<AuthErrorDTO>>.parseOrFallback(

	json: String,

): ErrorResponseDTO<AuthErrorDTO> =

	runCatching {

		// A null result becomes an exception so it takes the same fallback path as malformed JSON.
		fromJson(json)

			?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")

	}.getOrElse { primaryError ->

		try {

			fromJson("{}")

				?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")

		} catch (e: Exception) {

			// When both attempts fail, the primary parse error is kept as the cause.
			throw IllegalStateException(

				"Failed to convert JSON string to model of type " +

					ErrorResponseDTO::class.java.simpleName +

					". Primary parsing failed for input: '" + json +

					"', and fallback parsing for '{}' also failed.",

				primaryError

			)

		}

	}
