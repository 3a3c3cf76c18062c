package app.network.error

import app.network.api.ApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ApiRepository (
    private val service: ApiService
) {
    /**
     * The flow is cold, so each collector calls the service again.
     */
    fun editCommentFlow(commentId : Long, content: String, edit: UploadCommentBody.Edit) : Flow<ApiResult<Any>> = flow{
        try {
            val result = service.editComment(commentId, content, edit)
            emit(ApiResult.Success(result))
        } catch (e: Throwable) {
            if (e is HttpException) {
                val error = runCatching {
                    // A missing body and any failure while reading it both end in the "{}"
                    // fallback, so an HTTP failure always emits HttpError.
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
                }.getOrElse { parseErrorResponse("{}") }
                emit(ApiResult.HttpError(errorResponse = error, errorCode = e.code()))
            } else {
                val error = parseErrorResponse("{}")
                // Every non-HTTP failure is also reported as HttpError, using code 0 to mark that
                // no HTTP status exists.
                emit(ApiResult.HttpError(errorResponse = error, errorCode = 0))
            }
        }

    }

    // Parses an error body, falling back to an empty JSON object if the body can't be read.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder().apply {
            add(KotlinJsonAdapterFactory())
        }.build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // Only reached when even "{}" cannot build the DTO, so the caller's flow fails
                // instead of emitting. The cause is the first parse failure, not the fallback's.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

}
