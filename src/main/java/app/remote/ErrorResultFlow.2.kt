package app.remote

import app.booking.util.formatDateTimeWithPattern
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import java.time.LocalDateTime

/**
 * Emits one ApiResult: Success2 on success, otherwise HttpError.
 */
fun RentalCarRepository.errorResultFlow(carId: Long,
                                        areaCode: String,
                                        startTime: LocalDateTime,
                                        endTime: LocalDateTime): Flow<ApiResult> = flow {
    try {
        // Each LocalDateTime is split into a day and an hour-minute string, so seconds are not
        // sent.
        val result = apiService.getAreaModel(
            carId = carId,
            areaCode = areaCode,
            startDay = formatDateTimeWithPattern(startTime, "yyyy-MM-dd"),
            startTime = formatDateTimeWithPattern(startTime, "HH:mm"),
            endDay = formatDateTimeWithPattern(endTime, "yyyy-MM-dd"),
            endTime = formatDateTimeWithPattern(endTime, "HH:mm")
        )

        emit(ApiResult.Success2(result))
    } catch (e: Throwable) {
        if (e is HttpException) {
            // Reading or parsing the error body may fail; fall back to an empty error model
            val errorResponse = runCatching {
                // A missing error body is treated like an empty JSON object, so callers still get
                // a model.
                e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
            }.getOrElse { parseErrorBody("{}") }
            emit(ApiResult.HttpError(errorResponse, e.code()))
        } else {
            // Failures other than HttpException carry status code 0 because there is no response.
            emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
        }
    }
}

@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    // If parsing fails or yields null, the model is built from "{}". If that also fails, the
    // exception carries the first error as its cause.
    return runCatching {
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        // 기본값 처리
        try {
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
