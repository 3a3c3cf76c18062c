package tracking

import analytics.AddedCalendarEvent
import analytics.AnalyticsLogger

/** Builds analytics events from screen values and sends them through [AnalyticsLogger]. */
object EventTracker {

    val addedCalendarEventMapper = AddedCalendarEventMapper()

    class AddedCalendarEventMapper {
        /** Builds the added-calendar event for the product and screen, sends it and returns it. */
        fun mapToEvent(
            productType: AddedCalendarEvent.AddedCalendarProductType?,
            screenType: AddedCalendarEvent.AddedCalendarScreenType?
        ): AddedCalendarEvent = AddedCalendarEvent(productType, screenType).also {
            AnalyticsLogger.get().track(it)
        }
    }
}
