package app.booking.util

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale

/** Inclusive month count from [this] (treated as year/month) to [compareDate]. */
fun LocalDate.monthsBetween(compareDate: LocalDate): Long {
    // Both dates move to day 1, so only year and month count: Jan 31 to Feb 1 gives 2.
    val from = this.withDayOfMonth(1)
    val to = compareDate.withDayOfMonth(1)
    // The +1 makes the count inclusive; the same month gives 1.
    return ChronoUnit.MONTHS.between(from, to) + 1
}

/** 0-based days from the locale's first day of the week. */
fun LocalDate.daysFromWeekStart(): Int {
    val dayOfWeek = this.dayOfWeek.value
    // Locale-dependent, e.g. 7 (Sunday) where weeks start on Sunday.
    val firstDayOfWeek = this.with(WeekFields.of(Locale.getDefault()).firstDayOfWeek)
        .dayOfWeek.value
    // Wrap around by one week so the result is never negative.
    val effective = if (dayOfWeek < firstDayOfWeek) dayOfWeek + 7 else dayOfWeek
    // With Sunday (7) as first day, Monday (1) gives 1 + 7 - 7 = 1.
    return effective - firstDayOfWeek
}

fun LocalDate.formatDate(context: Context, patternResId: Int): String =
    format(DateTimeFormatter.ofPattern(context.getString(patternResId)))

fun LocalDate.formatDate(formatString: String): String =
    format(DateTimeFormatter.ofPattern(formatString))

fun LocalDateTime.formatDateTime(context: Context, patternResId: Int): String =
    format(DateTimeFormatter.ofPattern(context.getString(patternResId)))

fun LocalDateTime.formatDateTime(formatString: String): String =
    format(DateTimeFormatter.ofPattern(formatString))

fun LocalTime.formatTime(formatString: String): String =
    format(DateTimeFormatter.ofPattern(formatString))

fun LocalDate.formatDateFromResource(context: Context, patternResId: Int): String {
    val pattern = context.getString(patternResId)
    return this.format(DateTimeFormatter.ofPattern(pattern))
}

/**
 * Whole years, truncated toward zero.
 */
fun LocalDate.yearsUntilToday(): Long= ChronoUnit.YEARS.between(this, LocalDate.now())

/** Midnight at the start of this date. */
fun LocalDate.startOfDay(): LocalDateTime = atStartOfDay()

fun LocalDate.toEpochMillis(): Long =
    this.atStartOfDay().toInstant(ZoneOffset.ofTotalSeconds(0)).toEpochMilli()

fun LocalDate.isSameDay(date: LocalDate?): Boolean {
    return date != null && this.isEqual(date)
}

/**
 * ISO numbering: Monday is 1, Sunday is 7.
 */
val LocalDate.isSaturday: Boolean
    get() = this.dayOfWeek.value == 6
val LocalDate.isSunday: Boolean
    get() = this.dayOfWeek.value == 7
val LocalDate.isToday: Boolean
    get() = LocalDate.now().isEqual(this)


fun String.toLocalDateTime(): LocalDateTime{
    // Needs ISO local date-time text; anything else throws DateTimeParseException.
    return LocalDateTime.parse( this )
}

/** Combine with a LocalTime if you have one; otherwise pass null to get 10:00 default. */
fun LocalDate.toLocalDateTime(time: LocalTime? = null): LocalDateTime =
    LocalDateTime.of(
        year, month, dayOfMonth,
        time?.hour ?: 10,
        time?.minute ?: 0
    )

fun LocalDateTime.toEpochMillis(): Long =
    atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** ISO-8601 local date-time without nanoseconds. */
fun LocalDateTime.toIso(): String =
    this.withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

/** Whole years from [date] to today, as [yearsUntilToday]. */
fun yearsSince(date: LocalDate): Long = date.yearsUntilToday()
