/*
 * Calls the repository's email sign-up service once with the given body and emits one ApiResult:
 * Success2 wrapping the returned data, or HttpError when the call throws. HTTP failures keep their
 * status code and parsed error body, while any other throwable gets code 0 and a body parsed from
 * an empty JSON object.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

@Suppress("UNCHECKED_CAST")
internal class SignUpEmailContinuation(
    private val repository: AuthRepository,
    private val body: SignUpForEmailBody
) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val data = try {
            repository.service.signUpWithEmail(body = body)
        } catch (throwable: Throwable) {
            val apiResult = when (throwable) {
                is HttpException -> {
                    val errorData = runCatching {
                        // A missing response or error body falls back to parsing "{}", and
                        // getOrElse sends any read or parse failure to that same fallback.
                        throwable.response()?.errorBody()?.string()?.parseErrorBody() ?: "{}".parseErrorBody()
                    }.getOrElse { "{}".parseErrorBody() }
                    ApiResult.HttpError(errorResponse = errorData, code = throwable.code())
                }
                else -> {
                    // Failures that are not HTTP errors are still reported as HttpError, with code
                    // 0 because there is no HTTP status.
                    ApiResult.HttpError(errorResponse = "{}".parseErrorBody(), code = 0)
                }
            }
            collector.emit(apiResult)
            // Returning here keeps the success emission from running after an error, so each call
            // emits only one result.
            return
        }
        collector.emit(ApiResult.Success2(data = data))
    }

    // Parses the JSON, falling back to an empty object when the primary parse fails
    @OptIn(ExperimentalStdlibApi::class)
    private fun String.parseErrorBody(): ErrorResponseDTO<AuthErrorDTO> {
        // A new Moshi instance with reflection-based Kotlin adapters is built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val jsonAdapter = moshi.adapter<ErrorResponseDTO<AuthErrorDTO>>()

        return runCatching {
            jsonAdapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                jsonAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // This is reached only when both the input and "{}" fail to parse, and it keeps
                // the primary parse error as its cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
