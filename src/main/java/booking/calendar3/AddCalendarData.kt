/*
 * Bundles calendar intent view data with a booking's string number and numeric ID.
 */
package booking.calendar3

import booking.calendar.CalendarIntentViewData

data class AddCalendarData(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId: Long
)
