/*
 * Fetches a marketing activity by id through the repository's service and emits the outcome to a
 * flow collector as an ApiResult. A successful fetch emits Success2 with the data. A failed fetch
 * emits HttpError with an error DTO and a status code. That DTO is parsed from the HTTP error
 * body, or from an empty JSON object when there is no usable body. Cancellation is rethrown
 * instead of emitted.
 */
package app.network.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class SafeCallFlow(
    private val id: Long,
    private val repository: RemoteRepository
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<*>>
    ) {
        // Only exceptions thrown by the fetch end up in onFailure; emit failures and cancellation propagate.
        runCatching {
            repository.service.fetchMarketingActivity(id)
        }.onSuccess { data ->
            collector.emit(
                ApiResult.Success2(data)
            )
        }.onFailure { e ->
            if (e is CancellationException) throw e
            // A new Moshi instance and adapter are built on every failure, and
            // KotlinJsonAdapterFactory lets Moshi map the Kotlin DTO by reflection.
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            when (e) {
                is HttpException -> {
                    // A missing response or body, or any exception while reading or parsing it,
                    // falls back to parsing "{}". The getOrElse branch can still throw if that
                    // fallback fails too.
                    val resultE = runCatching {
                        e.response()?.errorBody()?.string()?.let { adapter.parseOrFallback(it) }
                            ?: adapter.parseOrFallback("{}")
                    }.getOrElse { adapter.parseOrFallback("{}") }
                    collector.emit(
                        ApiResult.HttpError(
                            resultE,
                            e.code()
                        )
                    )
                }

                else -> {
                    // Any failure that is not an HttpException has no response to read, so it is
                    // reported with the empty-object DTO and status code 0.
                    collector.emit(
                        ApiResult.HttpError(
                            adapter.parseOrFallback("{}"),
                            0
                        )
                    )
                }
            }

        }
    }

    /**
     * Parses [json]; if that fails, parses an empty object instead. Throws when both attempts fail,
     * with the first failure as the cause.
     */
    private fun JsonAdapter<ErrorResponseDTO<Any>>.parseOrFallback(json: String): ErrorResponseDTO<Any> {
        val primary = runCatching {
            fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }
        // On success the primary result is returned at once; otherwise its exception is kept to
        // become the cause of the final error.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
        return try {
            fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // Only the primary failure is attached as the cause; the fallback's exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
