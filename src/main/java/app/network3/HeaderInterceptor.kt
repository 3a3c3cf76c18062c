/*
 * Adds a fixed set of headers to every request that passes through this OkHttp interceptor, then
 * hands the rebuilt request on down the chain. The authorization, language and currency values are
 * read from the two preference objects on each call rather than being cached. Because of that, a
 * value stored in the preferences applies to the next request without creating a new interceptor.
 */
package app.network3

import android.content.Context
import app.booking.util.appVersion
import app.booking.util.userAgent
import preference.WaugAuthPreference
import preference.WaugPreference
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
    private val appContext: Context,
    private val waugPreference: WaugPreference,
    private val waugAuthPreference: WaugAuthPreference
) : Interceptor {

    /**
     * Request.Builder.header replaces any value already set under the same name, so these six
     * values override whatever the caller put on the request. The original request stays unchanged
     * because newBuilder works on a copy.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val authorization = waugAuthPreference.getAuthorization()
        val acceptLanguage = waugPreference.getLanguage()
        val acceptCurrency = waugPreference.getCurrency()

        val originalRequest = chain.request()
        val requestWithUserAgent = originalRequest.newBuilder()
            .header(name = PLATFORM_KEY, value = "android")
            .header(name = USER_AGENT_KEY, value = appContext.userAgent())
            .header(name = APP_VERSION_KEY, value = appContext.appVersion())
            .header(name = AUTHORIZATION_KEY, value = authorization)
            .header(name = ACCEPT_LANGUAGE_KEY, value = acceptLanguage)
            .header(name = ACCEPT_CURRENCY_KEY, value = acceptCurrency)
            .build()
        return chain.proceed(requestWithUserAgent)
    }

    companion object {
        /**
         * This header is always sent with the literal value "android", whatever the device or
         * build.
         */
        private const val PLATFORM_KEY = "Platform"
        private const val USER_AGENT_KEY = "User-Agent"
        private const val APP_VERSION_KEY = "App-Version"
        private const val AUTHORIZATION_KEY = "Authorization"
        private const val ACCEPT_LANGUAGE_KEY = "Accept-Language"
        private const val ACCEPT_CURRENCY_KEY = "Accept-Currency"
    }
}
