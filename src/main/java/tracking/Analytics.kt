package tracking

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import analytics.AnalyticsLogger
import analytics.EventLogger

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

    /** [sendAddCalendarInPopupEvent] under the name the booking cards call it by. */
    fun track(
        type: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) = sendAddCalendarInPopupEvent(type, screenType)

    /** [sendAddCalendarInPopupEvent] under the name the booking lists call it by. */
    fun logAddCalendarInPopup(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) = sendAddCalendarInPopupEvent(productType, screenType)

    /** [sendAddedCalendarEvent] under the name the calendar emitters call it by. */
    fun logAddedCalendar(
        productType: AddedCalendarEvent.AddedCalendarProductType?,
        screenType: AddedCalendarEvent.AddedCalendarScreenType?
    ) = sendAddedCalendarEvent(productType, screenType)

    /** [sendAddedCalendarEvent] under the name the voucher lists call it by. */
    fun trackAddedCalendar(
        productType: AddedCalendarEvent.AddedCalendarProductType?,
        screenType: AddedCalendarEvent.AddedCalendarScreenType?
    ) = sendAddedCalendarEvent(productType, screenType)

    /** [sendAddCalendarInPopupEvent] under the name the voucher lists call it by. */
    fun trackAddCalendarInPopup(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) = sendAddCalendarInPopupEvent(productType, screenType)

    /** [sendAddCalendarInPopupEvent] under the name the activity voucher list calls it by. */
    fun trackAddCalendar(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) = sendAddCalendarInPopupEvent(productType, screenType)

    /** A click on a recently viewed activity, as the recent-activities screen logs it. */
    fun logClick(id: Long, title: String) = EventLogger.recentActivity.logClick(id, title)

    companion object {
        private val shared by lazy { Analytics(AnalyticsLogger.get()) }

        fun tracker(): Analytics = shared

        /** The shared tracker, as the booking screens reach it. */
        val eventTracker: Analytics get() = shared

        fun getAdapter(): Analytics = shared

        /** The shared tracker, as the rental car booking list reaches it. */
        val calendarEventLogger: Analytics get() = shared

        /** The shared tracker, as the rental car voucher list reaches it. */
        fun calendarTracker(): Analytics = shared

        /** The shared tracker, as the Renbevan voucher list reaches it. */
        fun getAdapterF(): Analytics = shared
    }
}
