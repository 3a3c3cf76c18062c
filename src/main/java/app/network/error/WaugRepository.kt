package app.network.error

import app.network.api.WaugApiService
import app.network.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.members.IssueEmailAuthCodeBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class WaugRepository(private val service: WaugApiService) {
    fun issueEmailAuthCode(email: String): Flow<ApiResult<String>> = flow {
        try {
            val response = service.issueEmailAuthCode(
                IssueEmailAuthCodeBody(email = email),
            )
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            if (e is HttpException) {
                val errorResponse = runCatching {
                    // A missing or unreadable error body is replaced by an empty object, so the
                    // emitted error still carries the real HTTP status code.
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(
                    ApiResult.HttpError(
                        errorResponse = errorResponse,
                        responseCode = e.code(),
                    ),
                )
            } else {
                // Any failure other than an HttpException is also emitted as HttpError, with
                // response code 0 and an error body parsed from an empty object.
                emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody("{}"),
                        responseCode = 0,
                    ),
                )
            }
        }
    }

    // Falls back to parsing an empty object when the given JSON cannot be parsed.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()
        return runCatching {
            // Input that decodes to null, such as the JSON literal null, counts as a parse failure
            // and goes to the fallback.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Throws only when even "{}" cannot be decoded, keeping the first parse error as
                // the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
