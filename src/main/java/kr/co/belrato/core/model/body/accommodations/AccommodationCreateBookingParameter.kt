/*
 * Holds booking input for one room: accommodation and room ids with names, agent price, guest name
 * and occupancy.
 */
package kr.co.belrato.core.model.body.accommodations

data class AccommodationCreateBookingParameter (
    val accommodationId: Long,
    val accommodationName: String,
    val roomId: Long,
    val roomName: String,
    val agentId: Int,
    val agentPriceId: String,
    val name: String,
    val adultNumber: Int,
    val childAges: List<Int>,
)
