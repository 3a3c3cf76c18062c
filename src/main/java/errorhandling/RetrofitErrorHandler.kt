package errorhandling

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException

/**
 * Turns a failed request of the older API controllers into the API's error body model: an HTTP
 * error's body read into [handleError]'s class (its status code added when the body has none), any
 * other failure a body holding only its message and status code 0.
 */
class RetrofitErrorHandler private constructor() {
    companion object {
        val instance: RetrofitErrorHandler by lazy { RetrofitErrorHandler() }
    }

    private val gson = Gson()

    /** Emits the error model, or an error when the body can't be read into [type]. */
    fun <T : Any> handleError(throwable: Throwable, type: Class<T>): Single<T> = Single.fromCallable {
        val body = if (throwable is HttpException) {
            val text = throwable.response()?.errorBody()?.string().orEmpty()
            val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: JsonObject()
            if (!json.has("statusCode")) json.addProperty("statusCode", throwable.code())
            if (!json.has("message")) json.addProperty("message", throwable.message())
            json
        } else {
            JsonObject().apply {
                addProperty("statusCode", 0)
                addProperty("message", throwable.toString())
            }
        }
        gson.fromJson(body, type)
    }
}
