package reserve.viewdata

import app.reserve.model.ReservationItem

/**
 * A point-to-point rail booking as shown on the reservation info cards.
 */
data class WeldaLorPtpBookingModel(
	val weldaLorPtp: ReservationItem.WeldaLorPtp,
)
