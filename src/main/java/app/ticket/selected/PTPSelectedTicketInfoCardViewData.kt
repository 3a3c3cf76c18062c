/*
 * Carries the display data for one selected PTP ticket card: trip type, index, departure text,
 * time, price and segment details.
 */
package app.ticket.selected

import app.model.ptp.PTPSegmentsDetailViewData
import app.booking.model.TripType
import app.ptp.price.PtpPriceViewData
import timeinfo.TimeInfo

/**
 * ticketInfo is null when the leg's solution has no offer.
 */
data class PTPSelectedTicketInfoCardViewData(
    val tripType: TripType,
    val index: Int,
    val departure: String,
    val solutionCardTimeInfoViewData: TimeInfo,
    val priceViewData: PtpPriceViewData,
    val ticketInfo: TicketInfo?,
    val segmentInfos: List<PTPSegmentsDetailViewData>,
) {
    /**
     * The solution id and offer id are present together or not at all.
     */
    data class TicketInfo(
        val solutionId: String,
        val offerId: String,
    )
}
