package booking.calendar

import java.time.LocalDateTime

/**
 * Every field is nullable, so consumers must tolerate any missing value.
 */
data class CalendarIntentViewData(
    val title: String?,
    val allDay: Boolean?,
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?,
    val location: String?,
    val description: String?,
)
