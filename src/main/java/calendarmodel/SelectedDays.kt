package calendarmodel

/**
 * The days picked in a calendar: [first] is the first picked day (or the only one), [second] the
 * end of a range; either is null while not picked.
 */
data class SelectedDays<T>(
    val first: T? = null,
    val second: T? = null,
) {
    /** [first] and [second] as the older date-range reserve screen reads them. */
    fun start(): T? = first
    fun end(): T? = second
}
