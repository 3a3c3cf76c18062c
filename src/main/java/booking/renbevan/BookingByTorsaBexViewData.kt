package booking.renbevan

import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class BookingByTorsaBexViewData(
    val bookingNumber: String,
    val bookingId: Long,
    val status: BookingStatus,
    val reserveInfo: ReservationItem.Renbevan,
    val calendarIntentViewData: CalendarIntentViewData?,
)
