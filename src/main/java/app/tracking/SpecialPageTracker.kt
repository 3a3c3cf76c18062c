/*
 * Logs a special page view to AnalyticsLogger and to EventTracker.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.analytics.EventTracker
import app.analytics.events.MagazineEvents

class SpecialPageTracker {

    class SpecialPageSender {
        fun trackSpecialPage(specialCode: String, specialName: String) {
            AnalyticsLogger.get().trackSpecialView(specialName, specialCode)

            // Both loggers get the name before the code, which is the reverse of this method's
            // parameter order.
            EventTracker.sendEvent("waug_special_page_viewed", specialName, specialCode)
        }
    }

    val specialSender = SpecialPageSender()
    val passHolder = MagazineEvents()

}
