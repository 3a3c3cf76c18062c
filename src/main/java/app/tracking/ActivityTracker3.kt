/*
 * Logs an activity as a favorite through the shared analytics logger, with id and name unchanged.
 */
package app.tracking

import analytics.AnalyticsLogger

class ActivityTracker3 {
    fun trackActivity(activityId: Long, activityName: String) {
        AnalyticsLogger.get().trackActivityFavorite(
            activityId,
            activityName
        )
    }
}
