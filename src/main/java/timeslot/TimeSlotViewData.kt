package timeslot

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; stockQuantity may be
 * null.
 */
data class TimeSlotViewData(
    val id: Long, // a time slot ID
    val timeslot: String, // a time slot string
    val stockQuantity: Int?, // a stock quantity
) : Serializable
