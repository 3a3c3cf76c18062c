package timeinfo

import java.io.Serializable

/** The times of a point-to-point solution: departure and arrival (formatted) and the travel time. */
data class TimeInfo(
    val departureTime: String,
    val arrivalTime: String,
    val duration: String,
) : Serializable
