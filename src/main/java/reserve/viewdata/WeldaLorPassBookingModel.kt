package reserve.viewdata

import app.reserve.model.ReservationItem

/**
 * A rail pass booking as shown on the reservation info cards.
 */
data class WeldaLorPassBookingModel(
	val weldaLorPass: ReservationItem.WeldaLorPass,
)
