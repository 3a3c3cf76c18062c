/*
 * Carries the display strings for one travel segment, its list of services and a nested Connection
 * title and message, with both classes Serializable.
 */
package app.model.ptp

import java.io.Serializable

data class PTPSegmentsDetailViewData(
    val departureTime: String,
    val originLabel: String,
    val departureDate: String,
    val vehicleLogo: String,
    val duration: String,
    val trainName: String,
    val arrivalTime: String,
    val destinationLabel: String,
    val isSegmentConnection: Boolean,
    val services: List<String>,
    val connection: Connection,
) : Serializable {
    /**
     * Connection is non-null, so it must be given even when isSegmentConnection is false.
     */
    data class Connection(
        val title: String,
        val message: String,
    ) : Serializable
}
