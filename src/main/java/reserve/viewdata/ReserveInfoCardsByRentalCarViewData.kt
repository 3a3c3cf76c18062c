/*
 * Pairs a rental-car reservation item with its calendar data for the reserve info cards.
 */
package reserve.viewdata

import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class ReserveInfoCardsByRentalCarViewData(
	val rentalCar: ReservationItem.RentalCar,
	val calendarIntentViewData: CalendarIntentViewData,
)
