/*
 * Bundles a booking's number, id, status and Renbevan reservation details with calendar intent
 * data that may be null.
 */
package booking.renbevan

import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData
import app.booking.status.BookingStatus

data class SolriRoViewData(
    val bookingNumber: String,
    val bookingId: Long,
    val status: BookingStatus,
    val reserveInfo: ReservationItem.Renbevan,
    val calendarIntentViewData: CalendarIntentViewData?,
)
