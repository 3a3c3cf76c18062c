// Stand-in for the Datadog Android SDK v1 tracing header kinds (com.datadoghq:dd-sdk-android,
// com.datadog.android.tracing.TracingHeaderType), which the registry does not serve.
package com.datadog.android.tracing

enum class TracingHeaderType { DATADOG, B3, B3MULTI, TRACECONTEXT }
