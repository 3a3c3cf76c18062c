package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Calls getRequiredParameters on the repository's service and emits Success with the result; a
 * thrown error becomes one HttpError emission instead of propagating.
 */
suspend fun FlowCollector<ApiResult<*>>.errorResponseFlow(repository: TrainBookingRepository){
    try {
        val data = repository.service.getRequiredParameters()
        this.emit(ApiResult.Success(data))
    } catch (e: Throwable) {
        if (e is HttpException) {
            // 서버로부터 받은 에러 메시지 파싱
            val errorBody = runCatching {
                // When there is no response or no error body, the elvis parses "{}" instead, so
                // the DTO is built from an empty JSON object.
                e.response()?.errorBody()?.string()?.toModel<ErrorResponseDTO<Any>>()
                    ?: "{}".toModel<ErrorResponseDTO<Any>>()
            }.getOrElse { "{}".toModel<ErrorResponseDTO<Any>>() } // fallback to empty object
            // The HTTP status from the exception is emitted alongside the parsed body.
            this.emit(ApiResult.HttpError(errorBody, e.code()))
        } else {
            // Failures without an HTTP response get an empty error body paired with code 0.
            this.emit(ApiResult.HttpError("{}".toModel<ErrorResponseDTO<Any>>(), 0))
        }
    }
}

// Parses the JSON with Moshi; on failure retries with "{}" and fails only if that also fails.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    // A fresh Moshi instance with the Kotlin reflection factory is built on every call, so each
    // parse pays the setup cost.
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    // The reified adapter<T>() extension needs ExperimentalStdlibApi, hence the OptIn above the
    // function.
    val jsonAdapter = moshi.adapter<T>()

    return runCatching {
        // fromJson returns null for a literal "null" input; turning that into an exception routes
        // it into the "{}" fallback.
        jsonAdapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            jsonAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // The primary error is kept as the cause and the fallback error is dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}

/**
 * Builds a cold Flow: the service call runs only when a collector starts collecting, once per
 * collection.
 */
@OptIn(ExperimentalStdlibApi::class)
internal fun WeldaLorRepository.errorResponseFlow(bookingNumber: String): Flow<ApiResult<*>> = flow {
    try {
        val responseBody = service.getPtpBookingByNumber(bookingNumber)
        emit(ApiResult.Success(responseBody))
    } catch (throwable: Throwable) {
        // Rethrowing cancellation stops a cancelled coroutine from being reported as an HttpError.
        if (throwable is CancellationException) throw throwable
        // One adapter is built per failure and shared by every parseErrorBody call below.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        val failData = if (throwable is HttpException) {
            // Any failure while reading or parsing the error body falls back to an empty error object
            val parsed = runCatching {
                val errorBodyString = throwable.response()?.errorBody()?.string()
                // A null body goes straight to the "{}" fallback.
                errorBodyString?.let { adapter.parseErrorBody(it) }
                    ?: adapter.parseErrorBody("{}")
            }.getOrElse { adapter.parseErrorBody("{}") }
            ApiResult.HttpError(parsed, throwable.code())
        } else {
            val parsed = adapter.parseErrorBody("{}")
            // Code 0 marks a failure that had no HTTP response.
            ApiResult.HttpError(parsed, 0)
        }
        emit(failData)
    }
}

/**
 * Tries errorBody first, then "{}", and throws IllegalStateException with the first failure as
 * cause only if both fail.
 */
private fun JsonAdapter<ErrorResponseDTO<Any>>.parseErrorBody(errorBody: String): ErrorResponseDTO<Any> {
    return runCatching {
        fromJson(errorBody)?: throw IllegalArgumentException(
            "Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        val fallbackJson = "{}"
        try {
            fromJson(fallbackJson)?: throw IllegalArgumentException(
                "Fallback JSON string '$fallbackJson' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$errorBody', and fallback parsing for '$fallbackJson' also failed.",
                primaryError)
        }
    }
}
