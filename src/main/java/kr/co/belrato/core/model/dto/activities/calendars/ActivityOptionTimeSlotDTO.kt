/*
 * Holds one bookable time slot and builds its display label from the start and end times.
 */
package kr.co.belrato.core.model.dto.activities.calendars

import java.io.Serializable

data class ActivityOptionTimeSlotDTO(
    val id: Long = 0,
    val startTime: String = "",
    val endTime: String = "",
    val apiTimeslotId: String = "",
    val stockQuantity: Int? = null
) : Serializable {
    /**
     * The stored value is returned only when startTime is empty; otherwise the getter ignores it.
     */
    var timeslot: String = ""
        get() {
            // Start 10:00 and end 12:00 give "10:00-12:00"; with an empty end it is just "10:00".
            if (startTime.isNotEmpty() && endTime.isNotEmpty()){
                return "$startTime-$endTime"
            }else if (startTime.isNotEmpty() && endTime.isEmpty()) {
                return startTime
            }
            return field
        }
}
