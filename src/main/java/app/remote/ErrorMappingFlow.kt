package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Each collect runs a new fetch and emits one Success or one HttpError. Fetch failures become an
 * HttpError instead of being rethrown.
 */
internal class ErrorMappingFlow(val repository: AccommodationRepository, val latitude: Double, val longitude: Double, val radius: Int) : Flow<ApiResult<AccommodationResponseDTO>> {
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    override suspend fun collect(collector: FlowCollector<ApiResult<AccommodationResponseDTO>>) {
        try {
            val payload = repository.service.fetchByCoordinates(latitude, longitude, radius)
            collector.emit(ApiResult.Success(payload))
        } catch (throwable: Throwable) {
            if (throwable is HttpException) {
                // An unreadable or missing error body falls back to an empty DTO
                val parsed = runCatching {
                    // The error body is read as a string here. A null response or body is parsed
                    // as "{}" instead.
                    throwable.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                collector.emit(ApiResult.HttpError(parsed, throwable.code()))
            } else {
                // A throwable that is not an HttpException has no status, so it reports code 0
                // with a DTO parsed from "{}".
                val parsed = parseErrorBody("{}")
                collector.emit(ApiResult.HttpError(parsed, 0))
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(raw: String): ErrorResponseDTO<Any> {
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // Malformed input, or the JSON literal null, falls back to parsing "{}". If that also
        // fails, the IllegalStateException keeps the first error as its cause.
        return runCatching {
            adapter.fromJson(raw)
                ?: throw IllegalArgumentException("Primary JSON string '$raw' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + raw + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
