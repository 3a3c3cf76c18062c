/*
 * Stamps each request with the SDK version, the host app's package and version, and the system
 * HTTP agent. The host app string is built once per interceptor instance and cached; the other two
 * are recomputed per request.
 */
package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.ChannelIO
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    private var cachedHostAppHeader: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("x-channel-sdk", sdkHeader)
            .addHeader("x-host-app", hostAppHeader)
            .addHeader("User-Agent", userAgent)

        return chain.proceed(requestBuilder.build())
    }

    private val hostAppHeader: String
        get() {
            // Without an app context both parts format as "null" and that string is cached.
            if (cachedHostAppHeader == null) {
                val context = ChannelIO.getAppContext()
                val packageName = context?.packageName
                val versionName =
                    context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
                cachedHostAppHeader = String.format("%s/%s", packageName, versionName)
            }
            return cachedHostAppHeader ?: ""
        }

    private val sdkHeader: String
        get() = String.format("android/%s", "12.14.0")

    /**
     * Empty when the http.agent system property is unset.
     */
    private val userAgent: String
        get() = System.getProperty("http.agent") ?: ""
}
