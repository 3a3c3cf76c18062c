/*
 * Runs one collection-activities request as a flow block, calling the repository's service with
 * the ids joined by commas and emitting a single ApiResult. A response becomes Success; any
 * failure becomes HttpError, carrying an ErrorResponseDTO parsed from the HTTP error body or, when
 * none is usable, from an empty JSON object.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class CollectionActivitiesFlowBlock(
    private val repository: ApiRepository,
    private val ids: List<String>,
) : suspend (FlowCollector<ApiResult<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        runCatching {
            // An empty ids list sends an empty string, and any exception thrown by the call is
            // captured rather than propagated.
            repository.service.fetchCollectionActivities(ids.joinToString(","))
        }.onSuccess {
            collector.emit(ApiResult.Success(it))
        }.onFailure {
            if (it is HttpException) {
                collector.emit(ApiResult.HttpError(it.parseErrorBody(), it.code()))
            } else {
                // Failures that are not HttpException, such as I/O errors, are still reported as
                // HttpError, with 0 as the code.
                collector.emit(ApiResult.HttpError(it.parseErrorBody(), 0))
            }
        }
    }

    // Falls back to parsing "{}" when there is no readable error body.
    private fun Throwable.parseErrorBody(): ErrorResponseDTO<Any> =
        if (this is HttpException) {
            // Exceptions from reading the body or parsing it are caught here and replaced by the
            // result of parsing "{}".
            runCatching {
                response()?.errorBody()?.string()?.parseJsonToModel() ?: "{}".parseJsonToModel()
            }.getOrElse { "{}".parseJsonToModel() }
        } else {
            "{}".parseJsonToModel()
        }

    private fun String.parseJsonToModel(): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }
}
