/*
 * Counts the nights between check-in and check-out as whole days; the same date gives 0 and
 * reversed dates give a negative count.
 */
package app.accommodation.filter

import java.time.LocalDate
import java.time.temporal.ChronoUnit

object CountNights {
    suspend fun create(checkIn: LocalDate, checkOut: LocalDate): Long {
        return ChronoUnit.DAYS.between(checkIn, checkOut)
    }
}
