/*
 * Holds the calendar intent together with the order goods and activity ids.
 */
package feature.vouchers

import booking.calendar.CalendarIntentViewData

data class AddCalendarDataByActivity(
    val calendarIntentViewData: CalendarIntentViewData,
    val orderGoodsId: Long,
    val activityId: Long
)
