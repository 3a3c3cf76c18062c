package app.network.error

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import kotlin.reflect.typeOf

// Emits the fetched balance, or an error result carrying the parsed error body and HTTP status code.
internal suspend fun FlowCollector<ApiResult<*>>.collectErrorMapped(repository: ApiRepository) {
    val response = try {
        repository.service.fetchMemberPointsBalance(repository.preference.currency)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both values are assigned exactly once in each when branch.
        val code: Int
        val errorDto: ErrorResponseDTO<Any>

        when (e) {
            is HttpException -> {
                // Retrofit HTTP error: status code
                code = e.code()
                // Reading the error body and parsing it both sit inside runCatching, so an I/O
                // failure while reading falls back to the empty-object DTO just as a missing body
                // or malformed JSON does.
                errorDto = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorJson(it) } ?: parseErrorJson("{}")
                }.getOrElse { parseErrorJson("{}") }
            }
            else -> {
                // Non-HTTP error (network or other): default code 0 and empty body
                code = 0
                errorDto = parseErrorJson("{}")
            }
        }
        emit(ApiResult.HttpError(errorDto, code))
        return
    }
    emit(ApiResult.Success(response))
}

// Parses the error body, falling back to an empty JSON object when the primary input cannot be parsed.
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorJson(json: String): ErrorResponseDTO<Any> {
    // A new Moshi instance and adapter are built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter(typeOf<ErrorResponseDTO<Any>>())
    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // The "{}" fallback only succeeds if every ErrorResponseDTO field is nullable or has a
            // default. Otherwise Moshi rejects it, and an IllegalStateException escapes with the
            // primary parse error as its cause.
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
}
