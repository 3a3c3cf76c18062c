/*
 * Turns one leg of a point-to-point ticket booking into a timed calendar event from departure to
 * arrival, with how-to-use text, a purchase-history link and transfer details.
 */
package reservation.message

import android.content.Context
import app.booking.util.parseDateTime
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO

/**
 * Maps a ticketing option code to its localized how-to-use text. Matching is exact and
 * case-sensitive, and a null code falls to the else branch.
 */
fun getTicketingHowToUse(context: Context, howToUseCode: String?) = when (howToUseCode) {
    "ETK" -> context.getString(StringResources.ticketingEtk)
    "PAH" -> context.getString(StringResources.ticketingPah)
    "MPASS" -> context.getString(StringResources.ticketingMpass)
    "RETRIEVE_VIA_LINK" -> context.getString(StringResources.ticketingRetrieveViaLink)
    "TICKETLESS" -> context.getString(StringResources.ticketingTicketless)
    "TOD" -> context.getString(StringResources.ticketingTod)
    else -> "{{howToUse}}" // unknown codes keep the template placeholder
}

fun PTPBookingDetailDTO.Leg.toLegEvent(context: Context, ticketingOptionCode: String): CalendarIntentViewData {
    val title = context.getString(StringResources.legEventTitle, originLabel, destinationLabel)

    val howToUse = getTicketingHowToUse(context, ticketingOptionCode)
    // Transfers are segments minus one, so three segments give 2 through
    // transferCount. An empty list or a single segment uses noTransfer.
    val transferInformation = segments.size.let {
        if (it <= 1) context.getString(StringResources.noTransfer)
        else context.getString(StringResources.transferCount, it - 1)
    } + "\n" + context.getString(StringResources.transferNotice)

    // The how-to-use argument carries its own \n, while the purchase-history link is followed by
    // an explicit \n before the transfer lines.
    val description = context.getString(
        StringResources.howToUseTicket,
        "$howToUse\n"
    ) + context.getString(
        StringResources.purchaseHistoryLink,
        "{{purchaseHistoryLink}}"
    ) + "\n" + transferInformation

    // No location is set, and both times come from parseDateTime on the leg's departure and
    // arrival strings.
    return CalendarIntentViewData(
        title = title,
        allDay = false,
        startDateTime = parseDateTime(departure),
        endDateTime = parseDateTime(arrival),
        location = null,
        description = description
    )
}
