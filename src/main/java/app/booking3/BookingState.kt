/*
 * Sealed booking state: a direct-booking flag with date text, or quality guarantee.
 */
package app.booking3

sealed class BookingState {

    data class BookingInfo(
        val isDirectBooking: Boolean,
        val availableDateText: String,
    ) : BookingState()

    data object QualityGuarantee : BookingState()
}
