/*
 * Adds an Accept-Language header from the current settings language to each request that lacks
 * one.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.store.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // A header already set on the request wins over the setting.
        if (request.header("Accept-Language") == null) {
            val language = SettingsStore.get().language.get()
            requestBuilder.addHeader("Accept-Language", language.toString())
        }

        return chain.proceed(requestBuilder.build())
    }
}
