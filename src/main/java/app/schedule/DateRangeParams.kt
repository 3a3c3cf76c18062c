/*
 * Reads yyyy-MM-dd startDate and endDate query parameters from a Uri, falls back to defaults when
 * a parameter is missing, unparsable or out of range, and turns the resulting days into
 * LocalDateTimes. The start date falls back to today. The end date falls back to the day after the
 * resolved start, and endDate calls startDate() for each check so both use the same start.
 */
package app.schedule

import android.net.Uri
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal fun Uri.startDateTime() = startDate().toPickupDateTime()

internal fun Uri.startDate(): LocalDate {
  val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
  return getQueryParameter("startDate")
    ?.let {
      val startDate =
        try {
          LocalDate.parse(it, dateFormat)
        } catch (e: Exception) {
          LocalDate.now()
        }

      // Only dates after today and less than 90 days ahead are kept
      return if (LocalDate.now().isBefore(startDate) && LocalDate.now().plusDays(90).isAfter(startDate)) {
        startDate
      } else {
        LocalDate.now()
      }
    } ?: LocalDate.now()
}

internal fun LocalDate.toPickupDateTime(): LocalDateTime {
  // When the next pickup slot falls on this day, that slot is used instead of 10:00, which may
  // have passed; at 13:10, 15:10 rounds down to 15:00.
  if (LocalDate.from(LocalDateTime.now().nextPickupTime()).isEqual(this)) {
    return LocalDateTime.now().nextPickupTime()
  }
  return LocalDateTime.of(year, month, dayOfMonth, 10, 0)
}

internal fun Uri.endDateTime() = endDate().toTenAm()

internal fun Uri.endDate(): LocalDate {
  val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
  return getQueryParameter("endDate")
    ?.let {
      val endDate =
        try {
          LocalDate.parse(it, dateFormat)
        } catch (e: Exception) {
          startDate().plusDays(1)
        }

      // End must be less than 91 days ahead, after the start and less than 7 days after it
      return if (LocalDate.now().plusDays(91).isAfter(endDate) &&
        startDate().isBefore(endDate) &&
        startDate().plusDays(7).isAfter(endDate)
      ) {
        return endDate
      } else {
        startDate().plusDays(1)
      }
    } ?: startDate().plusDays(1)
}

internal fun LocalDate.toTenAm() = LocalDateTime.of(year, month, dayOfMonth, 10, 0)
