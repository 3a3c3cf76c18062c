/*
 * Runs one point-to-point train search through the repository's service and sends the outcome to a
 * flow collector. A response is emitted as Success. An HTTP failure becomes HttpError with its
 * status code and decoded error body. Any other failure becomes HttpError with code 0 and a model
 * decoded from an empty JSON object. At most one value is emitted per call.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class TrainsFetchFlow(
    private val repository: WeldaLorRepository,
    private val body: PTPTrainsBody
) {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            val service = repository.service
            service.searchPtpTrains(body)
        } catch (e: Throwable) {
            // Rethrown first so that cancelling the coroutine stops it, rather than being reported
            // as an error with code 0.
            if (e is CancellationException) throw e
            when (e) {
                is HttpException -> {
                    val errorResponse = errorResponseOf(e)
                    collector.emit(ApiResult.HttpError(errorResponse, e.code()))
                }
                else -> {
                    val errorResponse = errorResponseOf(e)
                    // Code 0 marks a failure that has no HTTP status, such as an I/O error or an
                    // exception while getting the service.
                    collector.emit(ApiResult.HttpError(errorResponse, 0))
                }
            }
            // Returning here keeps the Success emission from running after an error was emitted.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    // Reads the error body of an HTTP failure; any other failure, or an unreadable body, yields an empty error model.
    private fun errorResponseOf(e: Throwable): ErrorResponseDTO<Any> =
        if (e is HttpException) {
            // A missing response or body falls back to parsing '{}', and so does a body that
            // throws while being read.
            runCatching {
                e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                    ?: parseErrorResponse("{}")
            }.getOrElse { parseErrorResponse("{}") }
        } else {
            parseErrorResponse("{}")
        }

    /**
     * Needed for Moshi's reified adapter<T>() extension, which is marked experimental.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(errorBody: String): ErrorResponseDTO<Any> {
        val adapter = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter<ErrorResponseDTO<Any>>()

        // fromJson throws on malformed JSON and returns null for a JSON null literal, and both end
        // up as a failed result here.
        val result = runCatching {
            adapter.fromJson(errorBody)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$errorBody' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        val primaryError = result.exceptionOrNull() ?: return result.getOrThrow()

        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (ex: Exception) {
            // Reached only when '{}' also cannot be decoded, and the first parse failure is kept
            // as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                "Primary parsing failed for input: '$errorBody', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
