/*
 * Submits a complaint text through the repository's service and reports the outcome to a flow
 * collector as an ApiResult. A successful call emits Success with the response. Any thrown error
 * instead emits HttpError carrying an ErrorResponseDTO parsed by a Moshi adapter. A missing or
 * unparseable error body falls back to an empty JSON object.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.body.inconvenienceComplaint.InconvenienceComplaintBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ComplaintSubmitFlow(
    private val repository: ApiRepository,
    private val complaintContent: String,
) {
    /**
     * Emits at most one result per call: either HttpError from the catch branch or Success after
     * it.
     */
    suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<ApiResult<*>>) {
        val response = try {
            repository.service.submitComplaint(
                InconvenienceComplaintBody(complaintContent)
            )
        } catch (error: Throwable) {
            // The Moshi adapter is built only on the failure path, once for each failed call.
            val adapter = errorAdapter()
            if (error is HttpException) {
                // The HTTP status code travels with the parsed body, and a null response or error
                // body is parsed as "{}".
                val parsed = parseErrorBody(adapter, error.response()?.errorBody()?.string())
                collector.emit(ApiResult.HttpError(parsed, error.code()))
            } else {
                // Failures other than HttpException carry no body or status, so they get an
                // empty-object DTO with code 0.
                val parsed = "{}".toModel(adapter)
                collector.emit(ApiResult.HttpError(parsed, 0))
            }
            // Returning here keeps Success from also being emitted after an error.
            return
        }
        collector.emit(ApiResult.Success(response))
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        return moshi.adapter<ErrorResponseDTO<Any>>()
    }

    private fun parseErrorBody(
        adapter: JsonAdapter<ErrorResponseDTO<Any>>,
        body: String?,
    ): ErrorResponseDTO<Any> =
        runCatching {
            // If toModel throws because both the input and "{}" failed, getOrElse tries "{}" once
            // more, which can throw again.
            body?.toModel(adapter) ?: "{}".toModel(adapter)
        }.getOrElse {
            "{}".toModel(adapter)
        }

    // Parses this JSON; if that fails, an empty object "{}" is parsed instead.
    private fun String.toModel(adapter: JsonAdapter<ErrorResponseDTO<Any>>): ErrorResponseDTO<Any> =
        runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // The primary error is kept as the cause, so the original parse failure stays
                // visible in the stack trace.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + this +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
}
