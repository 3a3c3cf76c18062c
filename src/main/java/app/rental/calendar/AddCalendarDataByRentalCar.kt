package app.rental.calendar

import booking.calendar.CalendarIntentViewData

/**
 * 캘린더에 추가할 예약 아이템 + 예약번호/ID
 */
data class AddCalendarDataByRentalCar(
    val calendarIntentViewData: CalendarIntentViewData,
    val bookingNumber: String,
    val bookingId: Long
)
