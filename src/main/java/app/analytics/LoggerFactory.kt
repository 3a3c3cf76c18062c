package app.analytics

import analytics.AnalyticsLogger

/** Entry to the analytics loggers by subject; each sends through the shared [AnalyticsLogger]. */
object LoggerFactory {

    fun theme(): ThemeLogger = ThemeLogger

    fun recentActivity(): RecentActivityLogger = RecentActivityLogger

    object ThemeLogger {
        fun content(): ThemeContentLogger = ThemeContentLogger

        fun share(): ShareLogger = ShareLogger
    }

    /** A theme page shown. */
    object ThemeContentLogger {
        fun log(themeId: Long, themeName: String) = AnalyticsLogger.get().trackThemeClick(themeId, themeName)
    }

    /** A recently viewed product tapped (id 0 and an empty name for the "more" button). */
    object RecentActivityLogger {
        fun log(activityId: Long, activityName: String) =
            AnalyticsLogger.get().trackActivityView(activityId, activityName)
    }

    /** Shares of a content; see app.analytics.events.logContentView. */
    object ShareLogger
}
