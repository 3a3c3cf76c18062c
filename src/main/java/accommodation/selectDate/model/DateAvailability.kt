package accommodation.selectDate.model

/**
 * Booking rules of a stay calendar: [dateStatuses] holds a status for each day that has one, keyed
 * by the day's ISO form (yyyy-MM-dd); a day without an entry is open. [minDays] and [maxDays] bound
 * the stay length, 0 meaning no bound is set.
 */
data class DateAvailability(
    val dateStatuses: Map<String, String> = emptyMap(),
    val minDays: Int = 0,
    val maxDays: Int = 0,
)
