package errorhandling

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.AlertUtil
import retrofit2.HttpException

/**
 * Turns a failed request of the older API controllers into the API's error body model: an HTTP
 * error's body read into [handleError]'s class (its status code added when the body has none), any
 * other failure a body holding only its message and status code 0.
 */
class RetrofitErrorHandler private constructor() {
    companion object {
        @get:JvmName("instanceValue")
        val instance: RetrofitErrorHandler by lazy { RetrofitErrorHandler() }

        /** The same shared [instance], for the callers that ask for it by function. */
        fun getInstance(): RetrofitErrorHandler = instance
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

    /** [handleError] under the name the older goods page's view model calls. */
    fun <T : Any> parseError(throwable: Throwable, type: Class<T>): Single<T> = handleError(throwable, type)

    /**
     * Tells the member why a request failed: the server's [message], or [defaultMessage] when it
     * sent none; a failure without a response (status 0) shows the network error text.
     */
    fun responseError(activity: Activity, statusCode: Int, message: String?, defaultMessage: Int) {
        when {
            statusCode == 0 -> AlertUtil.toast(activity, R.string.networkErrorMessage)
            message.isNullOrEmpty() -> AlertUtil.toast(activity, defaultMessage)
            else -> AlertUtil.toast(activity, message)
        }
    }

    /** [responseError] with the common error text when the server sent no message. */
    fun responseInternalError(activity: Activity, statusCode: Int, message: String?) =
        responseError(activity, statusCode, message, R.string.common_error_message)
}
