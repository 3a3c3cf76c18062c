/*
 * Logs a theme page view to AnalyticsLogger and EventTracker through the ThemeSender held in
 * themeSender.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.analytics.EventTracker
import app.analytics.events.ContentEvents

class ThemeTracker {

    val themeHolder = ContentEvents()

    class ThemeSender {
        fun trackTheme(themeId: Long, themeName: String) {
            AnalyticsLogger.get().trackThemeClick(themeId, themeName)

            // EventTracker takes the id as a String, while AnalyticsLogger takes it as a Long.
            EventTracker.sendEvent("waug_theme_page_viewed", themeName, themeId.toString())
        }
    }

    val themeSender = ThemeSender()
}
