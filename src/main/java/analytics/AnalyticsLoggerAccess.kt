package analytics

import tracking.ClickEventBase

/** The app's one [AnalyticsLogger], for screens that log through a short call. */
fun analyticsLogger(): AnalyticsLogger = AnalyticsLogger.get()

/** [analyticsLogger] under the getter-style name some screens call. */
fun getAnalyticsLogger(): AnalyticsLogger = AnalyticsLogger.get()

/** Logs the event [eventName] for the banner named [bannerName] (a tapped or shown banner). */
fun AnalyticsLogger.logEvent(eventName: String, bannerName: String) {
    track(ClickEventBase().apply {
        this.eventName = eventName
        this.params = mapOf("banner_name" to bannerName)
    })
}
