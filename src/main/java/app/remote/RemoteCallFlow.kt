/*
 * Calls the seat service with the given query and turns the outcome into a cold Flow that emits
 * exactly one ApiResult per collection: Success2 wrapping the raw response, or HttpError carrying
 * a parsed ErrorResponseDTO and a status code for any thrown failure. The service call runs only
 * when the flow is collected, and again on each new collection. Error bodies pass through
 * parseErrorBody, which falls back to parsing "{}" when the body is absent or unreadable.
 */
package app.remote

import app.network.api2.RenbevanApi as SeatService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class SeatRepository(
    private val service: SeatService,
) {

    fun reserveSeat (
        productId: String,
        optionId: String,
        startDate: String,
        endDate: String,
        startTime: String,
        endTime: String,
        seatType: String,
        seatGrade: String,
        page: Int,
        size: Int,
        sort: String,
    ): Flow<Any> =
        flow {
            // runCatching catches every Throwable from the call, so the flow reports failures as
            // values instead of throwing them.
            val result = kotlin.runCatching {
                val response = service.getSeatsRebase(
                    productId,
                    optionId,
                    startDate,
                    endDate,
                    startTime,
                    endTime,
                    seatType,
                    seatGrade,
                    page,
                    size,
                    sort,
                )
                response
            }
            result.onSuccess { emit(ApiResult.Success2(it)) }
            result.exceptionOrNull()?.let {
                // Any failure while reading the error body falls back to an empty error model
                val error = if (it is HttpException) {
                    kotlin.runCatching {
                        // A null response or null error body takes the "{}" fallback; string()
                        // consumes the body, so it can be read only once.
                        it.response()?.errorBody()?.string()?.let { raw -> parseErrorBody(raw) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                } else {
                    parseErrorBody("{}")
                }
                // A failure that is not an HttpException gets code 0, while an HttpException with
                // status 404 yields 404.
                val code = (it as? HttpException)?.code() ?: 0
                emit(ApiResult.HttpError(error, code))
            }
        }
}

/**
 * The reified adapter<T>() extension is experimental, which this opt-in allows.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(body: String): ErrorResponseDTO<Any> {
    // A new Moshi and reflection adapter are built per call; "{}" parses only if
    // ErrorResponseDTO's fields are nullable or defaulted.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
    return kotlin.runCatching {
        adapter.fromJson(body)
            ?: throw IllegalArgumentException("Primary JSON string '$body' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Reached only when "{}" also fails; the first parse error is kept as the cause, and
            // the exception escapes to reserveSeat's collector.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + body + "', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
