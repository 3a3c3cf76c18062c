/*
 * Wraps the email sign-in call in a cold Flow that emits ApiResult.Loading first, then either
 * ApiResult.Success with the response or ApiResult.HttpError. Every failure of the service call,
 * HTTP or not, ends as HttpError. Its error body is decoded by parseErrorBody, which falls back to
 * decoding "{}" when the real body cannot be read. Each collection of the flow repeats the call.
 */
package app.network.error

import api.AuthRepository as AuthApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class AuthRepository(
    val service: AuthApiService,
) {
    fun signInWithEmail(body: SignInForEmailBody) =
        flow {
            // runCatching catches any Throwable from the suspend call, so network or server errors
            // become an emitted value rather than a failed flow; exactly one of the two emits
            // below runs.
            val result =
                runCatching {
                    service.signInWithEmail(body)
                }
            result.onSuccess { response -> emit(ApiResult.Success(response)) }
            val e = result.exceptionOrNull()
            if (e != null) {
                // Only an HttpException carries an error body and a status code; anything else parses "{}" with code 0.
                val errorResponse =
                    if (e is HttpException) {
                        runCatching {
                            e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                                ?: parseErrorBody("{}")
                        }.getOrElse { parseErrorBody("{}") }
                    } else {
                        parseErrorBody("{}")
                    }
                // An HTTP failure reports its own status, for example a 401 response gives 401;
                // any other failure, such as an I/O error, reports 0.
                val errorCode = if (e is HttpException) e.code() else 0
                emit(ApiResult.HttpError(errorResponse, errorCode))
            }
        }.onStart { emit(ApiResult.Loading) }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<AuthErrorDTO> {
        // A new Moshi instance with the reflective Kotlin adapter is built on every call.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<AuthErrorDTO>>()

        val primary =
            runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException(
                        "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.",
                    )
            }
        // A successful primary parse is returned at once; otherwise its exception is kept as the
        // cause of the failure thrown below.
        val e1 = primary.exceptionOrNull() ?: return primary.getOrThrow()

        // If parsing the primary JSON string fails, try parsing the fallback "{}" string.
        try {
            return adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.",
                )
        } catch (e2: Exception) {
            // If parsing the fallback "{}" string also fails, throw with the primary failure as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                e1,
            )
        }
    }
}
