/*
 * Bundles calendar intent data with a booking's number, booking id and accommodation id.
 */
package booking.calendar2

import booking.calendar.CalendarIntentViewData

data class AddCalendarDataByAccommodation(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId: Long,
    val accommodationId: Long,
)
