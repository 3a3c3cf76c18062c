package analytics

/**
 * A client of the analytics backend that keeps its own device id. AnalyticsLogger.amplitude()
 * returns one when such a client is set up.
 */
interface AnalyticsClient {

    fun deviceId(): String?

    /** Which analytics environment events are reported to. */
    enum class Environment {
        PRODUCTION,
        DEVELOPMENT
    }
}
