/*
 * Bundles an accommodation reservation item with its refund policy and calendar data for the
 * reserve info cards.
 */
package reserve.viewdata

import accommodation.refund.RefundPolicyViewData
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class ReserveInfoCardsByAccommodationViewData(
	val accommodation: ReservationItem.Accommodation,
	val refundPolicy: RefundPolicyViewData,
	val calendarIntentViewData: CalendarIntentViewData,
)
