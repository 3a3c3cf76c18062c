/*
 * Calls the area-models endpoint and emits exactly one ApiResult on the calling flow: Success2
 * with the response, or HttpError with a parsed error body and status code.
 */
package app.remote

import app.api.rentalcar.RentalCarApi
import app.booking.util.formatDateTimeWithPattern
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import java.time.LocalDateTime
import kotlin.coroutines.cancellation.CancellationException

val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

suspend fun FlowCollector<ApiResult<*>>.fetchAndParse(api: RentalCarApi, id: Long, start: LocalDateTime,end:LocalDateTime,subCategory: String ) {
    val response = try {
        // Start and end are each split into a date string and a time string, so the API gets four
        // formatted values.
        api.getAreaModels(
            id,
            formatDateTimeWithPattern(start, "yyyy-MM-dd"),
            formatDateTimeWithPattern(start, "HH:mm"),
            formatDateTimeWithPattern(end, "yyyy-MM-dd"),
            formatDateTimeWithPattern(end, "HH:mm"),
            subCategory
        )
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation still propagates instead of being emitted as an
        // error.
        if (e is CancellationException) throw e
        if (e is HttpException) {
            // If reading or parsing the error body throws, the parse of null is used instead.
            val error = runCatching { parseErrorBody(e.response()?.errorBody()?.string()) }
                .getOrElse { parseErrorBody(null) }
            emit(ApiResult.HttpError(error, e.code()))
        } else {
            val errorResponse = parseErrorBody(null)
            // Failures without an HTTP response are reported with code 0.
            emit(ApiResult.HttpError(errorResponse, 0))
        }
        // Returning here keeps Success2 from being emitted after an error.
        return
    }
    emit(ApiResult.Success2(response))
}
