package app.defaults

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem

/**
 * Card data for one booking holding a WeldaLorPass reservation.
 */
data class BookingByWeldaLorPassCardViewData(
  val bookingNumber: String,
  val status: BookingStatus,
  val reserveInfo: ReservationItem.WeldaLorPass
)
