package app.time

import java.io.Serializable

/**
 * A range of departure hours, both ends inclusive (0 to 23), as the train filter keeps it.
 */
data class HourRange(
    val start: Int,
    val end: Int,
) : Serializable {
    /** The ends under the names the train list filter reads them by. */
    val startHour: Int get() = start
    val endHour: Int get() = end
}
