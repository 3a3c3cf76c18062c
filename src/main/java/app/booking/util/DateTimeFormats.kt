package app.booking.util

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Formats with a DateTimeFormatter pattern, e.g. "yyyy-MM-dd" or "HH:mm". */
fun LocalDateTime.formatDateTimeWithPattern(pattern: String): String =
    format(DateTimeFormatter.ofPattern(pattern))

@JvmName("formatDateTimeWithPatternOf")
fun formatDateTimeWithPattern(dateTime: LocalDateTime, pattern: String): String =
    dateTime.formatDateTimeWithPattern(pattern)

/** Formats with the pattern held by the string resource [patternResId]. */
fun LocalDateTime.formatDateTimeFromRes(context: Context, @StringRes patternResId: Int): String =
    formatDateTimeWithPattern(context.getString(patternResId))

@JvmName("formatDateTimeFromResOf")
fun formatDateTimeFromRes(dateTime: LocalDateTime, context: Context, @StringRes patternResId: Int): String =
    dateTime.formatDateTimeFromRes(context, patternResId)

/** Formats a date with a DateTimeFormatter pattern, e.g. "yyyy-MM-dd". */
fun LocalDate.formatDateWithPattern(pattern: String): String =
    format(DateTimeFormatter.ofPattern(pattern))

@JvmName("formatDateWithPatternOf")
fun formatDateWithPattern(date: LocalDate, pattern: String): String =
    date.formatDateWithPattern(pattern)
