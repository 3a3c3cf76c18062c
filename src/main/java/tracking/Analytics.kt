package tracking

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import analytics.AnalyticsLogger

/** Calendar events of the booking screens, sent through the shared [AnalyticsLogger]. */
class Analytics private constructor(private val logger: AnalyticsLogger) {

    fun sendAddCalendarInPopupEvent(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenName: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) {
        logger.track(AddCalendarInPopupEvent(productType, screenName))
    }

    fun sendAddedCalendarEvent(
        productType: AddedCalendarEvent.AddedCalendarProductType?,
        screenName: AddedCalendarEvent.AddedCalendarScreenType?
    ) {
        logger.track(AddedCalendarEvent(productType, screenName))
    }

    companion object {
        private val shared by lazy { Analytics(AnalyticsLogger.get()) }

        fun tracker(): Analytics = shared
    }
}
