package kr.co.belrato.core.common.utils

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DateTimeUtils {

    /** True while the current time lies between [start] and [end] (both ends included). */
    fun isNowInTime(start: LocalDateTime, end: LocalDateTime): Boolean {
        val now = LocalDateTime.now()
        return !now.isBefore(start) && !now.isAfter(end)
    }

    /** [date] written with the DateTimeFormatter [pattern]. */
    fun formatDate(date: LocalDate, pattern: String): String =
        date.format(DateTimeFormatter.ofPattern(pattern))

    /** [formatDate] under the shorter name the order screens use. */
    fun format(date: LocalDate, pattern: String): String = formatDate(date, pattern)

    /** [localDateTime] written with the DateTimeFormatter [pattern] (the review rows' dates). */
    fun format(localDateTime: LocalDateTime, pattern: String): String =
        localDateTime.format(DateTimeFormatter.ofPattern(pattern))

    /** [date] written with the pattern held by the string resource [patternResId]. */
    fun formatDate(date: LocalDate, context: Context, @StringRes patternResId: Int): String =
        formatDate(date, context.getString(patternResId))

    /** [localDateTime] written with the DateTimeFormatter [pattern]. */
    fun formatDateTime(localDateTime: LocalDateTime, pattern: String): String = format(localDateTime, pattern)

    /** [localDateTime] written with the pattern held by the string resource [patternResId]. */
    fun formatDateTime(localDateTime: LocalDateTime, context: Context, @StringRes patternResId: Int): String =
        format(localDateTime, context.getString(patternResId))

    /** [formatDateTime] under the shorter name the older rental-car booking uses. */
    fun format(localDateTime: LocalDateTime, context: Context, @StringRes patternResId: Int): String =
        formatDateTime(localDateTime, context, patternResId)

    /** Full years from [birthDate] to today (the driver's age for a rental car). */
    fun calculateAge(birthDate: LocalDate): Int = java.time.Period.between(birthDate, LocalDate.now()).years
}

/** The first millisecond of this day in the device time zone (e.g. a DatePicker limit). */
fun LocalDate.toMillis(): Long = atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
