package calendar

import java.time.LocalDate

/**
 * One day picked in the calendar views: year, month (1 to 12) and day of the month. A new
 * instance with no arguments is today. Its text form is the ISO date ("2024-05-01"), which the
 * filters send as their date.
 */
data class CalendarDate(
    val year: Int = LocalDate.now().year,
    val month: Int = LocalDate.now().monthValue,
    val day: Int = LocalDate.now().dayOfMonth,
) {
    fun toLocalDate(): LocalDate = LocalDate.of(year, month, day)

    override fun toString(): String = toLocalDate().toString()
}
