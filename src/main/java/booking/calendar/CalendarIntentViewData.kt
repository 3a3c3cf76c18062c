/*
 * Carries the optional fields of a calendar event; each property may be null.
 */
package booking.calendar

import java.time.LocalDateTime

data class CalendarIntentViewData(
    val title: String?,
    val allDay: Boolean?,
    val startDateTime: LocalDateTime?,
    val endDateTime: LocalDateTime?,
    val location: String?,
    val description: String?,
)
