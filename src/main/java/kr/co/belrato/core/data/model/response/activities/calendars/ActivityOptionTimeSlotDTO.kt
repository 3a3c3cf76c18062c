/*
 * Serializable time slot of an activity option with a derived timeslot label.
 */
package kr.co.belrato.core.data.model.response.activities.calendars

import java.io.Serializable

data class ActivityOptionTimeSlotDTO(
    val id: Long = 0L,
    val startTime: String = "",
    val endTime: String = "",
    val apiTimeslotId: String = "",
) : Serializable {
    /**
     * Start 10:00 and end 12:00 give 10:00-12:00; a start alone gives the start; otherwise the
     * last set value returns.
     */
    var timeslot: String = ""
        get() = if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
            "$startTime-$endTime"
        } else if (startTime.isNotEmpty() && endTime.isEmpty()) {
            startTime
        } else {
            field
        }
        set(value) {
            field = value
        }
}
