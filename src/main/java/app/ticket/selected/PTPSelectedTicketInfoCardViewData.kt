package app.ticket.selected

import app.booking.model.TripType
import app.ptp.price.PtpPriceViewData
import app.ptp.solution.TimeInfo

/**
 * ticketInfo may be null, and segmentInfos is typed Any, so readers must check element types.
 */
data class PTPSelectedTicketInfoCardViewData(
    val tripType: TripType,
    val index: Int,
    val departure: String,
    val solutionCardTimeInfoViewData: TimeInfo,
    val priceViewData: PtpPriceViewData,
    val ticketInfo: TicketInfo?,
    val segmentInfos: List<Any>,
) {
    data class TicketInfo(
        val solutionId: String,
        val offerId: String,
    )
}
