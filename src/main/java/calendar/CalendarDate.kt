package calendar

import android.content.Context
import android.text.format.DateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.ZoneId
import java.util.Date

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

    /** [year], [month] and [day] as the older date-range reserve screen reads them. */
    fun year(): Int = year
    fun month(): Int = month
    fun day(): Int = day

    /** Days from this day to [other]: 1 for the next day, negative when [other] comes first. */
    fun daysUntil(other: CalendarDate): Long = ChronoUnit.DAYS.between(toLocalDate(), other.toLocalDate())

    /** The same as [daysUntil]: the nights from this day to [other]. */
    fun daysBetween(other: CalendarDate): Long = daysUntil(other)

    override fun toString(): String = toLocalDate().toString()

    /** The ISO date text ("2024-05-01") the booking requests send. */
    val dateString: String get() = toString()

    /** The same ISO date text, as the booking requests' use date. */
    fun toApiDateString(): String = dateString

    /** The same as [toDisplayText]. */
    fun toDisplayString(context: Context): String = toDisplayText(context)

    /** The day in the device's medium date format, for showing the picked day. */
    fun toDisplayText(context: Context): String =
        DateFormat.getMediumDateFormat(context).format(Date.from(toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant()))
}
