/*
 * Holds what a booking card for an accommodation shows: its status, reservation details, phone
 * number and optional calendar data.
 */
package app.booking.card

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class BookingByAccommodationCardViewData(
    val status: BookingStatus,
    val reserveInfo: ReservationItem.Accommodation,
    val phoneNumber: String,
    val calendarIntentViewData: CalendarIntentViewData?
)
