package calendarmodel

/** A picked range of days: [start] is set by the first tap, [end] by the second (null until then). */
data class DateRange<T>(
    val start: T? = null,
    val end: T? = null,
) {
    fun start(): T? = start

    fun end(): T? = end
}
