/*
 * Fetches one accommodation by id and reports the outcome to a FlowCollector as an ApiResult. The
 * provider and mode id come from the repository's preference, and the request goes through the
 * repository's service. A success emits the returned DTO wrapped in Success. Any other failure
 * except cancellation becomes an HttpError carrying an error DTO built by parseErrorDto.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import model.ApiResult
import retrofit2.HttpException

class FetchResultFlow(
    private val repository: AccommodationRepository,
    private val id: Long
) {

    /**
     * Emits at most one value per call; nothing is emitted only when even the "{}" fallback inside
     * parseErrorDto throws.
     */
    suspend fun collect(collector: FlowCollector<ApiResult>) {
        // Failures from the preference reads are caught here too, so they end up as code-0 results
        // rather than propagating.
        runCatching {
            val provider = repository.preference.getProvider()
            val modeId = repository.preference.getModeId()
            repository.service.getAccommodation(id, provider, modeId)
        }.onSuccess { accommodationDTO ->
            collector.emit(ApiResult.Success(accommodationDTO))
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            val errorResult = when (throwable) {
                is HttpException -> {
                    // A missing or unreadable error body is parsed as an empty object instead.
                    val errorDto = runCatching {
                        // The body is null when the response or its error body is absent, which
                        // sends "{}" to the parser.
                        val errorBodyString = throwable.response()?.errorBody()?.string()
                        parseErrorDto(errorBodyString ?: "{}")
                    }.getOrElse { parseErrorDto("{}") }
                    ApiResult.HttpError(
                        errorDto = errorDto,
                        code = throwable.code()
                    )
                }
                else -> {
                    // Failures without an HTTP response, such as I/O errors, get code 0 because no
                    // status code exists.
                    ApiResult.HttpError(
                        errorDto = parseErrorDto("{}"),
                        code = 0
                    )
                }
            }
            collector.emit(errorResult)
        }
    }

    // Parses the given JSON; on failure retries with "{}" and only throws if that fails too.
    private fun parseErrorDto(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call, including each fallback use.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
