/*
 * Fetches a rental-car area model as a cold Flow that emits one ApiResult: Success2 with the
 * response, or HttpError with a decoded error body and a status code. Error bodies pass through
 * one shared Moshi adapter, and parseErrorBody retries with an empty object when decoding fails,
 * so an unexpected body still yields an error result.
 */
package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.booking.util.formatDateTimeWithPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import retrofit2.HttpException
import java.time.LocalDateTime

private val errorMoshi: Moshi =
    Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

/**
 * The reified adapter<T>() extension needs this opt-in; the adapter is built once and reused by
 * every parse.
 */
@OptIn(ExperimentalStdlibApi::class)
private val errorAdapter: JsonAdapter<ErrorResponseDTO<Any>> = errorMoshi.adapter<ErrorResponseDTO<Any>>()

// Parses an error body; a missing or unparsable body falls back to an empty "{}" object.
internal fun parseErrorBody(raw: String?): ErrorResponseDTO<Any> {
    val json = raw ?: "{}"
    return runCatching {
        // A literal JSON null decodes to null; throwing here sends it to the same fallback as
        // malformed input.
        errorAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            errorAdapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Reached only when even "{}" cannot be decoded; the first parsing failure is kept as
            // the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}

fun RentalCarRepository.errorResultFlow(carId: Long,
                                        areaCode: String,
                                        startTime: LocalDateTime,
                                        endTime: LocalDateTime): Flow<ApiResult<*>> = flow {
    val result = try {
        // Each LocalDateTime is split into a date and an HH:mm time string, so 9:05 becomes
        // "09:05".
        service.getAreaModel(
            areaId = carId,
            modelCode = areaCode,
            startDate = formatDateTimeWithPattern(startTime, "yyyy-MM-dd"),
            startTime = formatDateTimeWithPattern(startTime, "HH:mm"),
            endDate = formatDateTimeWithPattern(endTime, "yyyy-MM-dd"),
            endTime = formatDateTimeWithPattern(endTime, "HH:mm")
        )
    } catch (e: Throwable) {
        if (e is HttpException) {
            // Reading or parsing the error body may fail; fall back to an empty error model
            val errorResponse = runCatching {
                e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
            emit(ApiResult.HttpError(errorResponse, e.code()))
        } else {
            // Code 0 marks a failure without an HTTP status, such as a network error.
            emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
        }
        // Ends the flow so Success2 is not emitted after an error.
        return@flow
    }

    emit(ApiResult.Success2(result))
}
