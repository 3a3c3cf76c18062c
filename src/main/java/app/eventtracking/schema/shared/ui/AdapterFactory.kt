package app.eventtracking.schema.shared.ui

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import tracking.Analytics

/** The shared trackers, as the order detail screen reaches them. */
object AdapterFactory {
    /** Add-to-calendar events: the popup tap and the completed addition. */
    val calendarTracker: CalendarTracker = CalendarTracker(Analytics.tracker())

    /** Sends the add-to-calendar events through the shared [Analytics] tracker. */
    class CalendarTracker(private val analytics: Analytics) {
        /** A tap on the add-to-calendar action. */
        fun track(
            productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
            screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
        ) = analytics.sendAddCalendarInPopupEvent(productType, screenType)

        /** The event reached the system calendar. */
        fun trackAdded(
            productType: AddedCalendarEvent.AddedCalendarProductType?,
            screenType: AddedCalendarEvent.AddedCalendarScreenType?
        ) = analytics.sendAddedCalendarEvent(productType, screenType)
    }
}
