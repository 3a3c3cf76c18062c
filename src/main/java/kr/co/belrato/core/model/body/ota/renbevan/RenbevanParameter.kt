/*
 * Holds train, trip, passenger and seat values in one immutable record with no logic of its own;
 * every field has a default, so callers can pass only the ones they need by name.
 */
package kr.co.belrato.core.model.body.ota.renbevan

/**
 * Unset text reads as an empty string and unset counts as zero, never null; only the contact and
 * seat fields use null. Dates and times are plain strings with no format check.
 */
data class RenbevanParameter(
    val goodsNumber: String = "",
    val goodsConstructGroupSeq: String = "",
    val goodsConstructItemId: String = "",
    val goodsItemId: String = "",
    val runDate: String = "",
    val trainNumber: String = "",
    val trainGroupCode: String = "",
    val departureStationCode: String = "",
    val departureStationName: String = "",
    val departureDate: String = "",
    val departureTime: String = "",
    val arrivalStationCode: String = "",
    val arrivalStationName: String = "",
    val arrivalDate: String = "",
    val arrivalTime: String = "",
    val adultCount: Int = 0,
    val childCount: Int = 0,
    val passengerName: String = "",
    val birthDate: String = "",
    val phone: String? = null,
    val email: String? = null,
    val seatAppointmentFlag: String? = null,
    val seatCarNumber: String? = null,
    val seatNumber: List<String>? = null,
)
