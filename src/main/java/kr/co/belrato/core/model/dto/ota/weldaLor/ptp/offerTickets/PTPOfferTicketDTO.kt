/*
 * Moshi-mapped ticket data for one point-to-point segment: route labels, times, duration, fare
 * terms and per-traveler-type tickets. Every field has a default, so JSON missing a key still
 * decodes.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerTickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PTPOfferTicketDTO(
    val segmentId: String = "",
    val originLabel: String = "",
    val destinationLabel: String = "",
    val departure: String = "",
    val arrival: String = "",
    val duration: String = "",
    val flexibility: String = "",
    val comfortCategory: String = "",
    val ticketTravelers: List<TicketTraveler> = emptyList(),
) {
    /**
     * Each entry is for one traveler type; a missing type decodes as ADULT with count 0.
     */
    @JsonClass(generateAdapter = true)
    data class TicketTraveler(
        val travelerType: String = "ADULT",
        val travelerCount: Int = 0,
        val ticketLabel: String = "",
        val conditions: String = "",
        val translation: String = "",
    )
}
