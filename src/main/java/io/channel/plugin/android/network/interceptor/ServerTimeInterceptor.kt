/*
 * Leaves requests untouched and, after each response, feeds the time from its Date header into
 * both TimeUtils clocks.
 */
package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.util.TimeUtils
import okhttp3.Interceptor
import okhttp3.Response

class ServerTimeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // getDate returns null when the header is missing or unparseable, so no sync happens then.
        response.headers.getDate("date")?.let {
            TimeUtils.syncServerTime(it.time)
            io.channel.plugin.android.util.TimeUtils.syncServerTime(it.time)
        }

        return response
    }
}
