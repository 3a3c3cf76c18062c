package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.ota.renbevan.RenbevanParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * Emits exactly one ApiResult per collect(): Success with the response, or HttpError with a parsed
 * error body and status code.
 */
class ErrorResponseCollector(
    private val repository: ApiRepository,
    private val list: List<RenbevanParameter>,
    private val flowCollector: FlowCollector<ApiResult<Any?>>
) {
    suspend fun collect() {
        runCatching {
            repository.service.addRenbevanCartItems(list)
        }.onSuccess { response ->
            flowCollector.emit(ApiResult.Success(response))
        }.onFailure {
            when (it) {
                is HttpException -> {
                    // Reading the error body may fail as well; fall back to an empty error response then.
                    val errorResponse =
                        runCatching {
                            // With no raw response or no error body, the null becomes "{}".
                            this.getErrorResponse(it.response()?.errorBody()?.string())
                        }.getOrElse { this.getErrorResponse(null) }
                    flowCollector.emit(
                        ApiResult.HttpError(
                            errorResponse,
                            it.code(),
                        ),
                    )
                }

                else -> {
                    // Non-HTTP failures carry no status, so code 0 and an error response built
                    // from "{}" are emitted.
                    flowCollector.emit(ApiResult.HttpError(this.getErrorResponse(null), 0))
                }
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun getErrorResponse(json: String?): ErrorResponseDTO<Any> {
        val modelClass = ErrorResponseDTO::class.java
        val primaryInputJson = json ?: "{}" // Use "{}" when there is no JSON

        val moshi =
            Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        val adapter: JsonAdapter<ErrorResponseDTO<Any>> =
            moshi.adapter<ErrorResponseDTO<Any>>()

        // A body of literally "null" makes Moshi return null; the throw sends it to the "{}"
        // fallback like malformed JSON.
        try {
            // First attempt: Parse the provided or default "{}" JSON string
            return adapter.fromJson(primaryInputJson)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$primaryInputJson' parsed to null by Moshi, but type T is non-nullable.",
                )
        } catch (initialException: Throwable) {
            // Catching Throwable to also catch Errors during JSON parsing, though typically Exceptions.
            // If the primary parse failed, attempt to parse the default "{}" string as the final fallback.
            // If this also fails, a new exception will be thrown from here.
            try {
                val fallbackInputJson = "{}"
                return adapter.fromJson(fallbackInputJson)
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '$fallbackInputJson' parsed to null by Moshi, but type T is non-nullable.",
                    )
            } catch (e: Exception) {
                // Reached only if even "{}" cannot build an ErrorResponseDTO, for example when it
                // has required fields; the first parse failure is kept as the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${modelClass.simpleName}. Primary parsing failed for input: '$primaryInputJson', and fallback parsing for '{}' also failed.",
                    initialException,
                )
            }
        }
    }
}
