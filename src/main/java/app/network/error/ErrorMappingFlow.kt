/*
 * Fetches user info from the repository and emits one ApiResult into the given flow collector:
 * Success with the data, or HttpError with a parsed error body and a status code. When the failure
 * is an HttpException, its error body is read and parsed with Moshi into ErrorResponseDTO. Any
 * other failure, or a missing or unreadable body, falls back to parsing "{}".
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import data.UserInfo
import data.UserInfoRepository
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class ErrorMappingFlow(private val repository: UserInfoRepository) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<UserInfo>>) {
        runCatching {
            repository.fetchUserInfo()
        }.onSuccess { data ->
            collector.emit(ApiResult.Success(data))
        }.onFailure { e ->
            val errorResponseDTO = parseError(e)
            // Failures other than HttpException carry no HTTP status, so they report code 0.
            val code = if (e is HttpException) e.code() else 0
            collector.emit(ApiResult.HttpError(errorResponseDTO, code))
        }
    }

    private fun parseError(e: Throwable): ErrorResponseDTO<Any> {
        if (e !is HttpException) {
            return toModel("{}")
        }
        // Any failure while reading or parsing the error body falls back to an empty object
        return runCatching {
            // A null response or a null error body leads to the "{}" fallback on the next line.
            val jsonFromHttp = e.response()?.errorBody()?.string()
            jsonFromHttp?.let { toModel(it) } ?: toModel("{}")
        }.getOrElse {
            toModel("{}")
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun toModel(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance with the reflection-based Kotlin adapter is built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }
        // A successful parse is returned at once; otherwise the primary error is kept as the cause
        // for the failure thrown below.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()

        // Parsing "{}" means a malformed body yields the DTO an empty object produces; if even
        // that fails, an IllegalStateException is thrown with the primary parse error as its
        // cause.
        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
