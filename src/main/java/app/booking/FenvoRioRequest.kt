package app.booking

import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter

/**
 * The room and rate a guest chose to book, without the stay's guests: [toCreateParameter] adds the
 * adult count and the children's ages to make the booking request body.
 */
data class FenvoRioRequest(
    val accommodationId: Long,
    val accommodationName: String,
    val roomId: Long,
    val roomName: String,
    val agentId: Int,
    val agentPriceId: String,
    val roomDetailTitle: String,
) {
    fun toCreateParameter(adultCount: Int, children: List<Int>): AccommodationCreateBookingParameter =
        AccommodationCreateBookingParameter(
            accommodationId = accommodationId,
            accommodationName = accommodationName,
            roomId = roomId,
            roomName = roomName,
            agentId = agentId,
            agentPriceId = agentPriceId,
            name = roomDetailTitle,
            adultNumber = adultCount,
            childAges = children,
        )
}
