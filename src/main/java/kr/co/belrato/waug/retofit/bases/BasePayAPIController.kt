/*
 * Builds pay-API service instances whose requests carry user-agent, auth-token, language and
 * currency headers, and turns call failures into a ResponseFailedModel. getService and
 * getServiceScalar each build a fresh client through getOkHttpClient and differ only in how
 * Retrofit is assembled. onCommonError pulls a status code and message out of the throwable,
 * optionally hands them to codeCheck for toasts, logout or closing the screen, and returns the
 * model through j_2.just. codeCheck always ends by hiding the progress indicator, even when there
 * is no context.
 */
package kr.co.belrato.waug.retofit.bases

import android.app.Activity
import android.content.Context
import api.PayAPIService
import io.reactivex.rxjava3.core.j_2
import java.io.IOException
import java.net.SocketTimeoutException
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.model.retrofit.php.ResponseFailedModel
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.LogUtil
import od.k_2
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

abstract class BasePayAPIController : BaseApiController() {

    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        private const val HEADER_ACCEPT_CURRENCY = "Accept-Currency"
    }


    /**
     * Starts from okHttpClient(isShowLog) and adds an interceptor that sets the four headers on
     * each outgoing request. header() replaces any value already set under the same name. Context,
     * token, language and currency are read inside the lambda, so each request uses the values
     * current at send time, not at build time.
     */
    private fun getOkHttpClient(isShowLog: Boolean = true): OkHttpClient {
        val builder = okHttpClient(isShowLog)

        builder.addInterceptor { chain ->
            val requestBuilder = chain.request().newBuilder().apply {
                header(HEADER_USER_AGENT, makeUserAgent(context))
                header(HEADER_AUTHORIZATION, AuthChecker.getAuthToken(context))
                header(HEADER_ACCEPT_LANGUAGE, language)
                header(HEADER_ACCEPT_CURRENCY, currency)
            }

            return@addInterceptor chain.proceed(requestBuilder.build())
        }

        return builder.build()
    }

    /**
     * Reached only from getServiceScalar. It pairs the header-adding client with the k_2.a()
     * converter and the RxJava3 call adapter.
     */
    private fun getRetrofitWithScalarsConverter(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://pay.travel.example")
            .client(okHttpClient)
            .addConverterFactory(k_2.a())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.d())
            .build()
    }

    /**
     * Each call creates a new OkHttp client and Retrofit instance, so callers get no shared
     * connection setup between services.
     */
    fun getService(): PayAPIService {
        return getRetrofitWithGsonConverter(getOkHttpClient(), "https://pay.travel.example").create(PayAPIService::class.java)
    }

    fun getServiceScalar(): PayAPIService {
        return getRetrofitWithScalarsConverter(getOkHttpClient()).create(PayAPIService::class.java)
    }

    /**
     * For an HttpException, statusCode is the HTTP code, or 0 when response() is null. The message
     * is the body's "msg", else "message", else e.toString(). Other throwables leave statusCode
     * untouched and use e.toString() as the message. Example: a 400 with body {"msg":"Sold out"}
     * yields statusCode 400, message "Sold out" and isJSONError true.
     */
    fun onCommonError(e: Throwable, isUsingCodeCheck: Boolean = true): j_2<ResponseFailedModel> {
        // set when the error message could be read from the response body
        var isJSONError = false
        val responseFailedModel = ResponseFailedModel().apply {
            var errMsg: String? = null
            if (e is HttpException) {
                this@apply.statusCode = e.response()?.let { response ->
                    try {
                        // A null error body is parsed as "{}". That has neither key, so the
                        // message becomes e.toString(), yet isJSONError is still set.
                        errMsg = JSONObject(response.errorBody()?.string() ?: "{}") .let {
                            when {
                                it.has("msg") -> it.getString("msg")
                                it.has("message") -> it.getString("message")
                                else -> e.toString()
                            }
                        }
                        isJSONError = true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // The empty string is non-null, so it survives the later ?: fallback and
                        // the model's message stays "" after a failed body read.
                        errMsg = ""
                    } catch (e: IOException) {
                        e.printStackTrace()
                        errMsg = ""
                    }

                    // The status code is returned whether or not the body could be parsed.
                    response.code()
                } ?: 0

            } else if (e is SocketTimeoutException) {
                errMsg = e.toString()

            } else if (e is IOException) {
                errMsg = e.toString()
            } else {
                errMsg = e.toString()
            }

            this@apply.message = errMsg ?: e.toString()

        }

        // Only a message that came from the body is passed on. Otherwise codeCheck gets null and
        // uses its string resources. Logging also happens only when this flag is on.
        if (isUsingCodeCheck) {
            codeCheck(context, responseFailedModel.statusCode, if (isJSONError) responseFailedModel.message else null)
            LogUtil.log("ERROR", "${responseFailedModel.statusCode},${responseFailedModel.message}")
        }
        return j_2.just(responseFailedModel)
    }

    /**
     * With a null context nothing is shown, but hideProgress still runs. 400 toasts the server
     * message if it is non-empty, else a generic text. 401 goes to notAuthorized. 404 toasts and
     * finishes the context when it is an Activity. 405 toasts. Any other code only hides the
     * progress indicator.
     */
    private fun codeCheck(context: Context?, code: Int, errorMessage: String?) {
        context?.apply {
            when (code) {
                400 -> {
                    if (errorMessage != null && errorMessage.isNotEmpty()) {
                        AlertUtil.toast(context, errorMessage)
                    } else {
                        AlertUtil.toast(context, R.string.http_response_400)
                    }
                }
                401 -> notAuthorized(context)
                404 -> {
                    AlertUtil.toast(context, R.string.http_response_404)
                    if (this is Activity) this.finish()
                }
                405 -> {
                    AlertUtil.toast(context, R.string.http_response_405)
                }
                else -> {
                }
            }
        }
        AlertUtil.hideProgress()
    }


    /**
     * Order: the toast first, then stored auth is cleared, then MainActivity is started with the
     * same context.
     */
    private fun notAuthorized(context: Context) {
        AlertUtil.toast(context, R.string.http_response_401)

        AuthChecker.clearAuth(context)
        MainActivity.start(context)
    }
}
