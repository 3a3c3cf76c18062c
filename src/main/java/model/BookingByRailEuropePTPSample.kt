package model

import app.defaults.BookingByWeldaLorPTPCardViewData
import app.reserve.model.ReservationItem
import status.default

/** A point-to-point booking card with no legs yet, for previews of the bookings list. */
fun getInstance(): BookingByWeldaLorPTPCardViewData = BookingByWeldaLorPTPCardViewData(
    bookingNumber = "",
    status = default,
    reserveInfo = ReservationItem.WeldaLorPtp(
        bookingNumber = "",
        bookingId = 0L,
        legs = emptyList(),
    ),
)
