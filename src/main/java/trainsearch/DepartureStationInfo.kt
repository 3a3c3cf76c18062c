/*
 * Serializable summary of a departure: its station name, whether the line is direct, and its
 * segments.
 */
package trainsearch

import java.io.Serializable

data class DepartureStationInfo(
    val departure: String,
    val isDirectLine: Boolean,
    val segmentCount: Int,
    val segmentInfos: List<SegmentInfo>,
) : Serializable{

    /**
     * Prints a different type label than the data-class default, with fields in declaration order.
     */
    override fun toString(): String {
        return "PTPSearchTrainsDepartureStationInfoViewData(departure=$departure, isDirectLine=$isDirectLine, " +
            "segmentCount=$segmentCount, segmentInfos=$segmentInfos)"
    }
}
