package app.schedule

import java.time.LocalDate
import java.time.LocalDateTime

internal fun LocalDateTime.evaluateMinTime(
  minTimeCallback: (shouldLimit: Boolean, hour: Int, minute: Int) -> Unit
) {
  val shouldLimit = toLocalDate().isEqual(LocalDate.now())
  val defaultHour = 8
  val defaultMinute = 0

  // Dates other than today start at 08:00.
  if (!shouldLimit) {
    minTimeCallback(true, defaultHour, defaultMinute)
    return
  }

  val minutesFrom = 30
  // Earliest pickup is two hours out, rounded down to the half hour, e.g. 13:47 gives 15:30 and
  // 13:10 gives 15:00.
  var pickup = LocalDateTime.now().plusHours(2)
  // Round down so we have a multiple of 30
  pickup = if (pickup.minute >= minutesFrom) {
    pickup.withMinute(minutesFrom)
  } else if (pickup.minute > 0) {
    pickup.withMinute(0)
  } else {
    pickup
  }
  pickup = pickup.withSecond(0).withNano(0)

  val todayOpen = LocalDateTime.now()
    .withHour(8)
    .withMinute(0)
    .withSecond(0)
    .withNano(0)

  val todayClose = LocalDateTime.now()
    .withHour(20)
    .withMinute(0)
    .withSecond(0)
    .withNano(0)

  // A pickup exactly at 20:00 is still allowed; anything later closes today.
  if (pickup.isAfter(todayClose)) {
    minTimeCallback(false, 0, 0)
    return
  }

  if (pickup.isBefore(todayOpen)) {
    minTimeCallback(true, defaultHour, defaultMinute)
    return
  }

  minTimeCallback(true, pickup.hour, pickup.minute)
}


internal fun LocalDateTime.earliestPickup(): LocalDateTime = nextPickupTime()

internal fun LocalDateTime.nextPickupTime(): LocalDateTime {
  val minutesFrom = 30
  val minHour = 10
  val maxHour = 20
  // The window is 10:00 to 20:00 inclusive, e.g. 18:45 rounds to 20:30 and rolls to 10:00 next
  // day; 07:15 becomes 10:00.
  var pickup = plusHours(2)
  // Round down so we have a multiple of 30
  pickup = if (pickup.minute >= minutesFrom) {
    pickup.withMinute(minutesFrom).withNano(0)
  } else if (pickup.minute > 0) {
    pickup.withMinute(0).withNano(0)
  } else {
    // If the minute is 0 don't adjust
    pickup
  }

  // If it is before 10am set it to 10am
  if (pickup.hour < minHour) {
    pickup =
      pickup.withHour(minHour).withMinute(0).withNano(0)
    // If it is past 8pm move to the next day and set the hour to 10
  } else if ((pickup.hour == maxHour && pickup.minute > 0) || pickup.hour > maxHour) {
    pickup = pickup.plusDays(1).withHour(minHour).withMinute(0).withNano(0)
  }

  return pickup
}

internal fun LocalDateTime.nextReturnTime(): LocalDateTime {
  val nextPickup = nextPickupTime()
  val dropoff =
    plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)

  // If it is after the last pickup day, set the earliest one to day
  // after next return day
  // e.g. rent now -> earliest pickup is tomorrow -> earliest return is day after
  if (nextPickup.dayOfMonth == dropoff.dayOfMonth) {
    return dropoff.plusDays(1)
  }

  return dropoff
}
