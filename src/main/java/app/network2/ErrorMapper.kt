/*
 * Converts failures into PhpResponseFailDto. For Retrofit HTTP errors, the extension keeps the
 * HTTP status and reads the message from the JSON error body. Any other throwable gets status 0
 * and its toString text. ErrorMapper only copies the fields of an error body that was parsed
 * already.
 */
package app.network2

import java.io.IOException
import kr.co.belrato.core.model.response.ErrorResponseDTO
import java.net.SocketTimeoutException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

fun Throwable.toFailure(): PhpResponseFailDto =
    when (this) {
        is HttpException -> {
            val response = response()
            if (response != null) {
                PhpResponseFailDto(
                    statusCode = response.code(),
                    message = try {
                        // A missing body becomes "{}", which has neither key and yields the
                        // message "{}". When both keys are present, "msg" wins: {"msg":"Sold
                        // out","message":"x"} gives "Sold out".
                        val bodyStr = response.errorBody()?.string() ?: "{}"
                        with(JSONObject(bodyStr)) {
                            when {
                                has("msg") -> getString("msg")
                                has("message") -> getString("message")
                                else -> toString()
                            }
                        }
                    } catch (e: JSONException) {
                        // A non-JSON or unreadable body keeps the real status code but leaves the
                        // message empty.
                        e.printStackTrace()
                        ""
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ""
                    }
                )
            } else {
                // Status 0 marks a failure with no HTTP status, here and in each branch below.
                PhpResponseFailDto(0, toString())
            }
        }

        is SocketTimeoutException -> PhpResponseFailDto(0, toString())

        is IOException -> PhpResponseFailDto(0, toString())

        else -> PhpResponseFailDto(0, toString())
    }

/**
 * Error bodies the API has already parsed, in the PHP failure form (status code and message).
 */
object ErrorMapper {
    fun toFailure(error: ErrorResponseDTO<*>): PhpResponseFailDto =
        PhpResponseFailDto(statusCode = error.statusCode, message = error.message)
}
