package analytics

/**
 * Screen-side event loggers, grouped by the feature they log; each hands its event to the app's
 * [AnalyticsLogger].
 */
object EventLogger {

    /** Clicks on the recently viewed activities button. */
    val recentActivity: RecentActivity = RecentActivity

    object RecentActivity {
        /**
         * Logs a click on a recently viewed activity; the "more" entry is logged with id 0 and an
         * empty name.
         */
        fun logClick(activityId: Long, activityName: String) {
            AnalyticsLogger.get().track(
                RecentlyViewedProductsClickEvent(activityId.toDouble(), activityName)
            )
        }
    }
}
