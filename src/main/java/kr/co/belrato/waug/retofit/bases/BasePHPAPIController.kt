/*
 * Builds the Retrofit PhpApiService and turns its failures into ResponseFailedModel results with
 * side effects the user sees. getService creates a client whose interceptor sets user agent,
 * authorization, language and currency headers; a currency passed to getService overrides the
 * inherited one. onCommonError maps any Throwable to a status code and message, reading msg or
 * message from an HTTP error body. It then optionally runs codeCheck, which toasts, logs out or
 * finishes the activity depending on status and hides the progress indicator. The result comes
 * back as a single-item Flowable.
 */
package kr.co.belrato.waug.retofit.bases

import android.app.Activity
import android.content.Context

import io.reactivex.rxjava3.core.Flowable

import java.io.IOException
import java.net.SocketTimeoutException

import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.model.retrofit.php.ResponseFailedModel
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.LogUtil

import php.PhpApiService

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

abstract class BasePHPAPIController : BaseApiController() {
    /**
     * Codes other than 400, 401, 404 and 405, including the 0 used for non-HTTP failures, show
     * nothing. A null context skips every alert, but the progress indicator is still hidden.
     */
    private fun codeCheck(context: Context?, code: Int, errorMessage: String?) {
        if (context != null) {
            when (code) {
                400 -> {
                    // Shows the server's own text only when onCommonError passed one parsed from
                    // the error body; null or empty gives the generic 400 string.
                    if (errorMessage != null && errorMessage.length > 0) {
                        AlertUtil.toast(context, errorMessage)
                    } else {
                        AlertUtil.toast(context, R.string.http_response_400)
                    }
                }
                401 -> {
                    notAuthorized(context)
                }
                404 -> {
                    AlertUtil.toast(context, R.string.http_response_404)
                    // A 404 also closes the current screen, but only when the context is an
                    // Activity.
                    if (context is Activity) {
                        context.finish()
                    }
                }
                405 -> {
                    AlertUtil.toast(context, R.string.http_response_405)
                }
            }
        }
        AlertUtil.hideProgress()
    }

    private fun getPHPOkHttpClient(isShowLog: Boolean = true, currency: String?): OkHttpClient {
        val builder = okHttpClient(isShowLog)
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // The currency captured from getService takes precedence. Null falls back to the
                // controller's currency property, which needs this@ because the parameter shadows
                // it.
                val requestWithAddedHeader: Request = request.newBuilder()
                    .header(HEADER_USER_AGENT, makeUserAgent(context))
                    .header(
                        HEADER_AUTHORIZATION,
                        AuthChecker.authorization(context)
                    )
                    .header(HEADER_ACCEPT_LANGUAGE, language)
                    .header(
                        HEADER_ACCEPT_CURRENCY,
                        if (currency != null) currency else this@BasePHPAPIController.currency
                    )
                    .build()
                return chain.proceed(requestWithAddedHeader)
            }
        })
        return builder.build()
    }

    /**
     * Tells the user, clears the session through AuthChecker, then sends them to MainActivity.
     */
    private fun notAuthorized(context: Context) {
        AlertUtil.toast(context, R.string.http_response_401)
        AuthChecker.logout(context)
        MainActivity.start(context)
    }

    /**
     * With the default null currency, requests carry the controller's own currency header.
     */
    fun getService(isShowLog: Boolean = true, currency: String? = null): PhpApiService {
        val retrofit = getRetrofitWithGsonConverter(
            getPHPOkHttpClient(
                isShowLog,
                currency
            ), ApiEndpoint.baseUrl
        )
        return retrofit.create(PhpApiService::class.java)
    }

    fun onCommonError(e: Throwable, isUsingCodeCheck: Boolean = true): Flowable<ResponseFailedModel> {
        // Set when the message was read from the error body; only such a message is shown to the user
        var isJSONException = false
        val result = ResponseFailedModel()
        // For example, a 400 with body {"msg":"Sold out"} yields status 400, message "Sold out"
        // and the flag set, so that text is toasted. A non-JSON body throws JSONException, leaving
        // an empty message and the flag clear.
        if (e is HttpException) {
            val response = e.response()
            // checker is null only when the HttpException carries no response, in which case the
            // generic fallback below applies.
            val checker = response?.let {
                val statusCode = it.code()
                val message = try {
                    // A missing body parses as an empty object; when neither key is present the
                    // message becomes e.toString() and the flag is still set. string() consumes
                    // the body, so it can be read only once.
                    val json = JSONObject(it.errorBody()?.string() ?: "{}")
                    val parsed = if (json.has("msg")) {
                        json.getString("msg")
                    } else if (json.has("message")) {
                        json.getString("message")
                    } else {
                        e.toString()
                    }
                    isJSONException = true
                    parsed
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                    isJSONException = false
                    ""
                } catch (ioException: IOException) {
                    ioException.printStackTrace()
                    isJSONException = false
                    ""
                }
                result.message = message
                result.statusCode = statusCode
                result
            }
            if (checker == null) {
                result.message = e.toString()
                result.statusCode = 0
            }
        } else if (e is SocketTimeoutException) {
            result.message = e.toString()
            result.statusCode = 0
        } else if (e is IOException) {
            result.message = e.toString()
            result.statusCode = 0
        } else {
            result.message = e.toString()
            result.statusCode = 0
        }
        // Passing false skips alerts, logout, progress hiding and logging alike; the model is
        // returned with no side effects.
        if (isUsingCodeCheck) {
            codeCheck(context, result.statusCode, if (isJSONException) result.message else null)
            LogUtil.e("ERROR", result.statusCode.toString() + "," + result.message)
        }
        return Flowable.just(result)
    }

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val HEADER_ACCEPT_CURRENCY = "Accept-Currency"
    }
}
