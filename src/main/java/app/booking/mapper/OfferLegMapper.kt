package app.booking.mapper

import android.content.Context
import app.booking.model.TripType
import app.booking.util.formatDateTimeFromRes
import app.booking.util.parseDateTime
import app.res2.StringResources
import app.ticket.selected.PTPSelectedTicketInfoCardViewData
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerSummary.PTPOfferSummaryDTO
import trainsearch.toIxroRenDetail

/**
 * Maps one leg of the chosen offer summary to its selected-ticket card; [index] is the leg's
 * position (0 for the outbound leg). The times, price and segments are those of the leg's single
 * solution, as on the search result card. The ticket info button needs an offer, so a solution
 * without one gets no ticket info.
 */
fun PTPOfferSummaryDTO.Leg.toOfferLeg(
    context: Context,
    tripType: TripType,
    index: Int,
): PTPSelectedTicketInfoCardViewData {
    val card = solution.toIxroRenDetail(context, tripType, true)
    return PTPSelectedTicketInfoCardViewData(
        tripType = tripType,
        index = index,
        departure = formatDateTimeFromRes(parseDateTime(departure), context, StringResources.segmentDateFormat),
        solutionCardTimeInfoViewData = card.timeInfo,
        priceViewData = card.price,
        ticketInfo = solution.offer?.let { offer ->
            PTPSelectedTicketInfoCardViewData.TicketInfo(
                solutionId = solution.solutionId,
                offerId = offer.offerId,
            )
        },
        segmentInfos = card.segmentInfos,
    )
}
