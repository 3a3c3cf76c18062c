package tracking

import analytics.AnalyticsLogger
import analytics.LogData

/** The screen analytics [Tracker.analytics] hands out. */
object ScreenAnalytics {
    fun screenLogger(): ScreenLogger = ScreenLogger
}

/**
 * Logs an action taken on a screen: sent as "<type>_<action>" with the screen's [screenId] and
 * the action's values and labels (each list joined with commas).
 */
object ScreenLogger {
    fun log(type: LogData.Type, screenId: String, action: String, values: Array<out Any?>, labels: Array<out Any?>) =
        AnalyticsLogger.get().track(ClickEventBase().apply {
            name = "${type.value}_$action"
            params = mapOf(
                "screen_id" to screenId,
                "value" to values,
                "label" to labels,
            )
        })
}
