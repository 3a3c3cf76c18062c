/*
 * Bundles a booking's calendar intent data with its number and ID.
 */
package rentalcar.bookings.list

import booking.calendar.CalendarIntentViewData

data class AddCalendarData(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId:Long
)
