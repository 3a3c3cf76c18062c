package kr.co.belrato.core.common.utils

/**
 * Whether request monitoring (Datadog tracing) is on. The app initialises no monitoring SDK, so
 * it is off and the API clients add no tracing interceptors.
 */
object MonitoringUtil {
    fun isEnabled(): Boolean = false
}
