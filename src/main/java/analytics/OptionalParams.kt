package analytics

/**
 * All arguments are optional; only payload and flag are kept.
 */
internal class OptionalParams(
    val payload: AnalyticsClient.Environment? = null,
    val flag: Boolean? = null,
    @Suppress("UNUSED_PARAMETER") config: OptionalConfig? = null
) {
    // The config argument is accepted but not kept; this always yields null.
    val config: OptionalConfig?
        get() = null
}
