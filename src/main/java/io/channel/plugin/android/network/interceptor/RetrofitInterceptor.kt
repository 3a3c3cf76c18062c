/*
 * Attaches the current front JWT as the x-session header; while getJwt returns null, requests go
 * out without it.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.global.ChannelFrontJWT
import okhttp3.Interceptor
import okhttp3.Response

class RetrofitInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        ChannelFrontJWT.getJwt()?.let { requestBuilder.addHeader("x-session", it) }

        return chain.proceed(requestBuilder.build())
    }
}
