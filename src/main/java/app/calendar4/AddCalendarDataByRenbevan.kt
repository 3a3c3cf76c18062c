/*
 * Bundles calendar intent view data with a booking's number and id.
 */
package app.calendar4

import booking.calendar.CalendarIntentViewData

data class AddCalendarDataByRenbevan(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId: Long
)
