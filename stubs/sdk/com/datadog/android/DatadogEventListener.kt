// Stand-in for the Datadog Android SDK v1 OkHttp event listener (com.datadoghq:dd-sdk-android,
// com.datadog.android.DatadogEventListener), which the registry does not serve. Monitoring only:
// no timings are recorded.
package com.datadog.android

import okhttp3.Call
import okhttp3.EventListener

class DatadogEventListener : EventListener() {
    class Factory : EventListener.Factory {
        override fun create(call: Call): EventListener = DatadogEventListener()
    }
}
