/*
 * Performs a password reset through the repository and emits its outcome as a single ApiResult
 * when the flow is collected. A returned value becomes Success, and any thrown error becomes
 * HttpError, which pairs an error body decoded by parseError with a status code. parseError uses
 * one Moshi adapter per instance and retries with an empty object when decoding fails. Each
 * collection repeats the reset call.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import api.AuthRepository as MembersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.members.ResetPasswordBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

@OptIn(ExperimentalStdlibApi::class)
class ResetPasswordFlow(
    private val repository: MembersRepository,
    private val token: String,
    private val password: String,
    private val confirmPassword: String
) {
    /**
     * The reflection-based adapter factory lets Moshi decode Kotlin classes without generated
     * adapters.
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    private val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

    fun build(): Flow<ApiResult<Any>> = flow {
        val result: ApiResult<Any> = try {
            val response = repository.resetPassword(ResetPasswordBody(token, password, confirmPassword))
            ApiResult.Success(response)
        } catch (e: Throwable) {
            if (e is HttpException) {
                // A missing or unreadable error body falls back to an empty error object.
                val errorResponse = try {
                    e.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                } catch (parseFailure: Throwable) {
                    // If even the empty-object parse throws, that exception escapes the flow to
                    // the collector.
                    parseError("{}")
                }
                // e.code() carries the HTTP status of the failed response.
                ApiResult.HttpError(errorResponse, e.code())
            } else {
                val errorResponse = parseError("{}")
                ApiResult.HttpError(errorResponse, 0) // 0 for errors without an HTTP status
            }
        }
        emit(result)
    }

    /**
     * Returns the decoded error, or else the decoding of "{}". If both fail, it throws
     * IllegalStateException with the first failure as its cause.
     */
    private fun parseError(json: String): ErrorResponseDTO<Any> {
        // A null decode is turned into an exception, so it also takes the fallback path.
        val primaryParsing = runCatching {
            errorAdapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                )
        }

        return primaryParsing.getOrElse { primaryError ->
            try {
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
