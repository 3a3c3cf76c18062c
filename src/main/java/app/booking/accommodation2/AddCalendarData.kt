package app.booking.accommodation2

import booking.calendar.CalendarIntentViewData

/**
 * 캘린더 추가를 위한 데이터를 담는 data class
 */
data class AddCalendarData(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId: Long,
    val accommodationId: Long,
)
