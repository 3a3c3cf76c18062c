// Stand-in for the Datadog Android SDK v1 tracing interceptor (com.datadoghq:dd-sdk-android,
// com.datadog.android.tracing.TracingInterceptor), which the registry does not serve. Monitoring
// only: requests pass through with no trace headers and no spans are sent.
package com.datadog.android.tracing

import okhttp3.Interceptor
import okhttp3.Response

class TracingInterceptor(
    private val tracedHosts: Map<String, Set<TracingHeaderType>>
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
