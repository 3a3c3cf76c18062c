/*
 * Holds train ticket display data: one outbound TicketData and an optional return one, each with
 * station names, times, price and a list of trains. Every nested type is Serializable, so the
 * whole tree can be serialized together.
 */
package ticket.preview

import java.io.Serializable

/**
 * 열차 티켓 정보
 */
data class TrainTicketInfoViewData(
    val goingTicketData: TicketData,
    val comingTicketData: TicketData?,
) : Serializable {

    /**
     * One direction's ticket; isGoingSide marks which side it is, and times, duration and price
     * are plain strings.
     */
    data class TicketData(
        val isGoingSide: Boolean,
        val outboundStationName: String,
        val inboundStationName: String,
        val departureTime: String,
        val diffTime: String,
        val arrivalTime: String,
        val trainInfos: List<TrainInfo>,
        val ticketPrice: String,
        val promotionDescription: String?,
    ) : Serializable {

        /**
         * A name and description pair for one train of the ticket.
         */
        data class TrainInfo(
            val name: String,
            val description: String,
        ): Serializable
    }
}
