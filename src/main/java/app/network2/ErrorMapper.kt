package app.network2

import java.io.IOException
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
                        val bodyStr = response.errorBody()?.string() ?: "{}"
                        with(JSONObject(bodyStr)) {
                            when {
                                has("msg") -> getString("msg")
                                has("message") -> getString("message")
                                else -> toString()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ""
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ""
                    }
                )
            } else {
                PhpResponseFailDto(0, toString())
            }
        }

        is SocketTimeoutException -> PhpResponseFailDto(0, toString())

        is IOException -> PhpResponseFailDto(0, toString())

        else -> PhpResponseFailDto(0, toString())
    }
