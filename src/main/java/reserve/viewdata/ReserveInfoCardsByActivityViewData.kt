/*
 * Bundles an activity reservation item with its order-goods and activity IDs, refund text and
 * calendar data.
 */
package reserve.viewdata

import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class ReserveInfoCardsByActivityViewData(
	val orderGoodsId: Long,
	val activityId: Long,
	val activity: ReservationItem.Activity2,
	val refundInfo: String,
	val calendarIntentViewData: CalendarIntentViewData,
)
