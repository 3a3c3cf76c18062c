/*
 * Wraps one service call so its outcome reaches a flow as an ApiResult. The response becomes
 * ApiResult.Success, and any throwable becomes ApiResult.HttpError followed by an early return, so
 * Success is not emitted after a failure. safeCall does this for getPassBookingByNumber on a
 * WeldaLorRepository, and SafeCallFlow does it for getRentalCarCodes on a RentalCarRepository.
 * Both turn the error body into ErrorResponseDTO<Any> through a Moshi helper that parses "{}"
 * instead when parsing fails.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

suspend fun FlowCollector<ApiResult<*>>.safeCall(
    repository: WeldaLorRepository,
    bookingNumber: String,
) {
    val response = try {
        repository.service.getPassBookingByNumber(bookingNumber)
    } catch (e: Throwable) {
        // A non-HTTP failure, such as a network error, gets code 0; an HttpException for a 404
        // reply gives 404.
        val code = (e as? HttpException)?.code() ?: 0

        // Use the server's error body when there is one, else an empty error object.
        val errorDto: ErrorResponseDTO<Any> = if (e is HttpException) {
            // runCatching also covers reading the body, since string() can throw; a missing
            // response or body parses "{}" instead.
            runCatching {
                e.response()
                    ?.errorBody()
                    ?.string()
                    ?.let { parseJson<ErrorResponseDTO<Any>>(it) }
                    ?: parseJson<ErrorResponseDTO<Any>>("{}")
            }.getOrElse { parseJson("{}") }
        } else {
            parseJson("{}")
        }

        emit(ApiResult.HttpError(errorDto, code))
        // Returning here keeps the Success emit below from running, so the collector gets one
        // result per call.
        return
    }
    emit(ApiResult.Success(response))
}

// Parses json into T; if that fails, falls back to parsing an empty JSON object.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> parseJson(json: String): T {
    // A new Moshi is built on each call; KotlinJsonAdapterFactory lets it read Kotlin classes by
    // reflection.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    // typeOf keeps the type argument, so ErrorResponseDTO<Any> gets an adapter for the full
    // generic type.
    val adapter = moshi.adapter<T>(typeOf<T>())

    return runCatching {
        // fromJson returns null for the JSON literal null, so the input "null" becomes an error
        // and goes to the fallback.
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (_: Exception) {
            // Only the primary parsing error is kept as the cause; the fallback's exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}

/**
 * SafeCallFlow: Emits the repository result as ApiResult.Success.
 * On failure emits ApiResult.HttpError with the parsed error body and the HTTP status code
 * (an empty error body and code 0 when the failure is not an HttpException).
 */
class SafeCallFlow(
    private val repository: RentalCarRepository
) {
    suspend operator fun invoke(flowCollector: FlowCollector<ApiResult<*>>) {
        val result = try {
            repository.service.getRentalCarCodes()
        } catch (e: Throwable) {
            if (e is retrofit2.HttpException) {
                val errorDto = runCatching {
                    val errorBodyString = e.response()?.errorBody()?.string()
                    errorBodyString?.toModel<ErrorResponseDTO<Any>>()
                        ?: "{}".toModel<ErrorResponseDTO<Any>>()
                }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() }
                flowCollector.emit(ApiResult.HttpError(errorDto, e.code()))
            } else {
                flowCollector.emit(ApiResult.HttpError("{}".toModel<ErrorResponseDTO<Any>>(), 0))
            }
            return
        }
        flowCollector.emit(ApiResult.Success(result))
    }
}

/**
 * Parses this JSON string with Moshi; if that fails, parses "{}" instead.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The reified adapter extension needs the ExperimentalStdlibApi opt-in and keeps T's type
    // arguments, as typeOf does.
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '" + this + "' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
