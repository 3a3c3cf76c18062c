/*
 * Pairs calendar intent view data with an order goods id and activity id.
 */
package activity.orders.list

import booking.calendar.CalendarIntentViewData

data class AddCalendarData(
    val calendarIntentViewData: CalendarIntentViewData,
    val orderGoodsId: Long,
    val activityId: Long
)
