/*
 * Logs a magazine click to AnalyticsLogger and holds a ContentEvents instance for other click
 * events.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.analytics.events.ContentEvents

/**
 * Magazine and content related tracking
 */
class MagazineTracker {
    fun trackMagazineClick(magazineId: Long, magazineName: String, magazineClickUrl: String) {
        // The id becomes a decimal string, for example 42 becomes "42".
        AnalyticsLogger.get().trackMagazineClick(magazineClickUrl, magazineId.toString(), magazineName)
    }
    
    val clickTracker = ContentEvents()
}
