// Stand-in for the Datadog Android SDK v1 OkHttp interceptor (com.datadoghq:dd-sdk-android,
// com.datadog.android.DatadogInterceptor), which the registry does not serve. Monitoring only:
// requests pass through unchanged and nothing is traced or sent.
package com.datadog.android

import com.datadog.android.tracing.TracingHeaderType
import okhttp3.Interceptor
import okhttp3.Response

class DatadogInterceptor(
    private val tracedHosts: Map<String, Set<TracingHeaderType>>,
    private val traceSamplingRate: Float = 20f
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
