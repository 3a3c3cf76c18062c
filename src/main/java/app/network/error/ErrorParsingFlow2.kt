package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import kotlin.reflect.typeOf

/**
 * Fetches the goods map for the area bounded by the two coordinate pairs and reports the outcome
 * to a flow collector.
 */
class ErrorParsingFlow2(
    private val repository: ApiRepository,
    private val lat1: Double,
    private val lng1: Double,
    private val lat2: Double,
    private val lng2: Double
) {

    /**
     * Emits one ApiResult per call: Success2 carrying the fetched data, or HttpError carrying a
     * parsed error body.
     */
    suspend operator fun invoke(
        flowCollector: FlowCollector<ApiResult<*>>
    ) {
        val result = try {
            repository.service.fetchGoodsMap(lat1, lng1, lat2, lng2)
        } catch (e: Throwable) {
            // An HttpException keeps its status code and response body; any other failure is
            // reported with code 0 and a body parsed from an empty JSON object.
            when (e) {
                is HttpException -> {
                    flowCollector.emit(
                        ApiResult.HttpError(
                            parseErrorBody(e),
                            code = e.code()
                        )
                    )
                }

                else -> {
                    flowCollector.emit(
                        ApiResult.HttpError(
                            parseErrorBody(e),
                            code = 0
                        )
                    )
                }
            }
            // Returning here makes the catch branch end the call, so result always holds fetched
            // data and the success emit below is skipped after a failure.
            return
        }
        flowCollector.emit(
            ApiResult.Success2(
                data = result
            )
        )
    }

    // Only HTTP errors carry a body; anything unreadable falls back to an empty JSON object.
    private fun parseErrorBody(e: Throwable): ErrorResponseDTO<Any> =
        if (e is HttpException) {
            // Reading the error body can itself throw; that failure and a null body both fall back
            // to parsing an empty object.
            runCatching {
                e.response()?.errorBody()?.string()?.let { toErrorResponse(it) }
                    ?: toErrorResponse("{}")
            }.getOrElse { toErrorResponse("{}") }
        } else {
            toErrorResponse("{}")
        }

    private fun toErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call; the Kotlin reflection factory
        // maps JSON keys onto the constructor parameters.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>(typeOf<ErrorResponseDTO<Any>>())

        // The input is parsed first and an empty object second; a null result, for example from
        // the input "null", counts as a failure.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                // This succeeds only if every ErrorResponseDTO property can be absent from the
                // JSON.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // The primary parsing error is kept as the cause, and the fallback error is not
                // attached.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '$json', " +
                            "and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
