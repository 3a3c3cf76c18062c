package trainsearch

import android.content.Context
import Si.DisplayFormats
import app.booking.model.TripType
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.booking.util.parseDateTime
import app.ptp.mapper.toSegmentModel
import app.ptp.price.PtpPriceViewData
import app.res2.StringResources
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.IxroRenDTO
import settings2.LocaleHelper
import timeinfo.TimeInfo

/**
 * Maps one solution of a point-to-point search to its result card. Times are formatted with the
 * segment time pattern, the travel time with [DisplayFormats], and prices in the currency of the
 * app's locale setting. The reason why the offers can't be sold is shown only when
 * [showSellableReason] is true.
 */
fun IxroRenDTO.toIxroRenDetail(
    context: Context,
    tripType: TripType,
    showSellableReason: Boolean,
): ResultItem.SolutionCard {
    val currency = LocaleHelper.getCurrencyCode(context)
    val segmentInfos = segments.map { it.toSegmentModel(context) }
    val departureTime = formatDateTimeFromRes(parseDateTime(departure), context, StringResources.segmentTimeFormat)
    return ResultItem.SolutionCard(
        solutionId = solutionId,
        tripType = tripType,
        isDirectLine = isDirectLine(),
        segmentCount = segments.size,
        offer = offer?.let { ResultItem.SolutionCard.Offer(ticketingOption = it.ticketingOption) },
        timeInfo = TimeInfo(
            departureTime = departureTime,
            arrivalTime = formatDateTimeFromRes(parseDateTime(arrival), context, StringResources.segmentTimeFormat),
            duration = DisplayFormats.formatTime(DisplayFormats.parseTime(duration), context),
        ),
        price = PtpPriceViewData(
            travelerCount = travelerCount,
            tripType = tripType,
            offersSellableReason = if (showSellableReason) offersSellableReason else null,
            offer = offer?.let {
                PtpPriceViewData.Offer(
                    isDiscount = it.isDiscount(),
                    salePrice = formatCurrency(it.getSalePrice(), currency),
                    price = formatCurrency(it.price, currency),
                )
            },
        ),
        segmentInfos = segmentInfos,
        departureStationInfo = DepartureStationInfo(
            departure = departureTime,
            isDirectLine = isDirectLine(),
            segmentCount = segments.size,
            segmentInfos = segmentInfos,
        ),
    )
}
