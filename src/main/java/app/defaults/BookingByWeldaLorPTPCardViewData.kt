package app.defaults

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem

/**
 * Card data for one booking holding a WeldaLorPtp reservation.
 */
data class BookingByWeldaLorPTPCardViewData(
  val bookingNumber: String,
  val status: BookingStatus,
  val reserveInfo: ReservationItem.WeldaLorPtp
)
