package util

import app.booking.util.formatDateWithPattern
import java.time.LocalDate
import java.time.Period

/** This date written with [pattern], e.g. 2024-03-05 with "yyyyMMdd" gives "20240305". */
fun LocalDate.formatDate(pattern: String): String = formatDateWithPattern(pattern)

/** Whole years from this date until today, e.g. a birth date gives the age. */
fun LocalDate.yearsSince(): Int = Period.between(this, LocalDate.now()).years
