package app.schedule

import java.time.LocalDateTime

/*
 * The rental car pickup and return rules of ScheduleTimes.kt in the call form most screens use,
 * with the date-time passed as the argument.
 */

internal fun evaluateMinTime(
  dateTime: LocalDateTime,
  minTimeCallback: (shouldLimit: Boolean, hour: Int, minute: Int) -> Unit
) = dateTime.evaluateMinTime(minTimeCallback)

internal fun earliestPickup(dateTime: LocalDateTime): LocalDateTime = dateTime.earliestPickup()

internal fun nextPickupTime(dateTime: LocalDateTime): LocalDateTime = dateTime.nextPickupTime()

internal fun nextReturnTime(dateTime: LocalDateTime): LocalDateTime = dateTime.nextReturnTime()

/** The same rules, for callers that name them through ScheduleTimes. */
internal object ScheduleTimes {
  fun earliestPickup(dateTime: LocalDateTime): LocalDateTime = dateTime.earliestPickup()

  fun nextReturnTime(dateTime: LocalDateTime): LocalDateTime = dateTime.nextReturnTime()
}
