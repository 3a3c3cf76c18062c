/*
 * Records an activity view by passing its id and name to AnalyticsLogger.
 */
package app.tracking

import analytics.AnalyticsLogger

/**
 * Activity tracking
 */
class ActivityTracker2 {
    fun trackActivity(activityId: Long, activityName: String) {
        AnalyticsLogger.get().trackActivityView(activityId, activityName)
    }
}
