/*
 * Runs a train price lookup when the flow is collected and emits its value as ApiResult.Success,
 * or, if the call throws, an ApiResult.HttpError carrying a parsed error body and a status code.
 * Error bodies go through toModelSafe, which retries with an empty JSON object when the real body
 * cannot be parsed.
 */
package app.remote

import app.remote.TrainBookingRepository
import app.result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

suspend fun safeApiCall(
    repository: TrainBookingRepository,
    dep: String,
    arr: String,
    date: String,
    time: String,
    trainNo: String,
    seatType: String,
    passengerType: String,
    option: String,
    adultCount: Int,
    childCount: Int
): Flow<ApiResult<Any?>> = flow {
    val res = try {
        repository.getPriceForSelectedTrip(dep, arr, date, time, trainNo, seatType, passengerType, option, adultCount, childCount)
    } catch (e: Throwable) {
        when (e) {
            is HttpException -> {
                var body: ErrorResponseDTO<Any>? = null
                try {
                    // Reading the error body can itself throw, so it sits inside its own try, and
                    // any failure there falls back to an empty-object model.
                    val errorJson = e.response()?.errorBody()?.string()
                    if (errorJson != null) {
                        body = errorJson.toModelSafe<ErrorResponseDTO<Any>>()
                    } else {
                        body = "{}".toModelSafe<ErrorResponseDTO<Any>>()
                    }
                } catch (t: Throwable) {
                    body = "{}".toModelSafe<ErrorResponseDTO<Any>>()
                }
                emit(ApiResult.HttpError(body, e.code()))
            }
            else -> {
                val respBody: ErrorResponseDTO<Any> = "{}".toModelSafe<ErrorResponseDTO<Any>>()
                // Failures that are not HTTP errors have no response code, so they are reported
                // with status 0.
                emit(ApiResult.HttpError(respBody, 0))
            }
        }
        // Ends the flow so that Success is not emitted after an error.
        return@flow
    }
    emit(ApiResult.Success(res))
}

// Parses the JSON with Moshi; if that fails, falls back to parsing an empty object.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModelSafe(): T {
    // Builds a fresh Moshi instance on every call, and KotlinJsonAdapterFactory lets it fill
    // Kotlin classes by reflection.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // Reached only when both parses fail, and the cause attached is the primary error, so
            // the fallback error is not kept.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
