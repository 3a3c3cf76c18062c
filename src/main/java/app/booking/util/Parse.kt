package app.booking.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Parses an ISO-8601 date-time such as "2024-05-01T10:30:00"; an offset or zone, if present, is
 * dropped and the local date and time are kept as written.
 */
fun parseDateTime(value: String): LocalDateTime =
    LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)

/** Grouped, always with two decimals: 1234.5 gives "1,234.50". */
fun formatTwoDecimals(value: Double): String = value.formatDouble(decimals = 2)
