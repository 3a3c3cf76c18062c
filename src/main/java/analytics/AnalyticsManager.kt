package analytics

/**
 * Screen-side loggers of the special pages, grouped as the screens reach them
 * (`AnalyticsManager.special().page()`, `.section()`, `AnalyticsManager.recentActivity()`); each
 * hands its event to the app's [AnalyticsLogger].
 */
object AnalyticsManager {

    fun special(): Special = Special

    fun recentActivity(): EventLogger.RecentActivity = EventLogger.recentActivity

    object Special {
        fun page(): Page = Page

        /** Section clicks: the logger, with tracking.logSectionClick / logGoodsClick. */
        fun section(): AnalyticsLogger = AnalyticsLogger.get()
    }

    object Page {
        /** A view of the special page [specialCode] titled [specialName]. */
        fun logView(specialCode: String, specialName: String) {
            AnalyticsLogger.get().track(SpecialsPageViewEvent(specialName, specialCode))
        }
    }
}
