package util

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** This time written with [pattern], e.g. 21:05 with "HH:mm" gives "21:05". */
fun LocalTime.formatTimeWithPattern(pattern: String): String =
    format(DateTimeFormatter.ofPattern(pattern))

/** [time] written with [pattern]. */
@JvmName("formatTimeWithPatternOf")
fun formatTimeWithPattern(time: LocalTime, pattern: String): String = time.formatTimeWithPattern(pattern)
