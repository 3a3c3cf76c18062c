/*
 * Turns any Throwable into an ErrorResponseDTO. HTTP failures are parsed from their error body and
 * stamped with the response code. Anything else becomes a message-only model with status code 0.
 */
package kr.co.belrato.core.data.model

import com.google.gson.Gson
import retrofit2.HttpException

fun Throwable.toErrorModel(): ErrorResponseDTO {
    return if (this is HttpException) {
        response()?.let { response ->
            val jsonString = response.errorBody()?.string() ?: "{}"
            kotlin.runCatching {
                // Unparseable error bodies fall back to an empty model
                val data = try {
                    Gson().fromJson(jsonString, ErrorResponseDTO::class.java)
                } catch (e: Exception) {
                    Gson().fromJson("{}", ErrorResponseDTO::class.java)
                }
                data.apply {
                    // Overwrites any statusCode from the body with the HTTP code, e.g. 404 for a
                    // not-found response.
                    statusCode = this@toErrorModel.code()
                }
            }.getOrElse {
                ErrorResponseDTO(this.message()).apply {
                    statusCode = 0
                }
            }
        } ?: ErrorResponseDTO(this.message()).apply {
            statusCode = 0
        }
    } else {
        ErrorResponseDTO(this.toString()).apply {
            statusCode = 0
        }
    }
}

/** [toErrorModel] for callers that pass the throwable as the argument. */
@JvmName("toErrorModelOf")
fun toErrorModel(throwable: Throwable): ErrorResponseDTO = throwable.toErrorModel()
