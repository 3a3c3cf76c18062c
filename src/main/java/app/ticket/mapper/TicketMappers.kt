/*
 * Maps ticket DTOs to TicketModels display records. Offered tickets and booked segments hand the
 * same eight fields to ticketSegment, so both cards format dates, times and durations in one
 * place. traveler builds the one-line traveler summary and turns the HTML conditions into styled
 * text.
 */
package app.ticket.mapper

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.booking.util.formatDateTimeFromRes
import app.booking.util.formatDateTimeWithPattern
import app.booking.util.parseDateTime
import app.ticket.TicketModels
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerTickets.PTPOfferTicketDTO
import kr.co.belrato.waug.R
import Si.DisplayFormats

/** The segment card of an offered (not yet booked) ticket. */
fun offerTicket(data: PTPOfferTicketDTO, context: Context): TicketModels.Ticket.Segment =
    ticketSegment(
        context = context,
        departure = data.departure,
        arrival = data.arrival,
        duration = data.duration,
        originLabel = data.originLabel,
        destinationLabel = data.destinationLabel,
        comfortCategory = data.comfortCategory,
        flexibility = data.flexibility,
    )

/** The segment card of a booked leg's segment. */
fun segment(data: PTPBookingDetailDTO.Leg.Segment, context: Context): TicketModels.Ticket.Segment =
    ticketSegment(
        context = context,
        departure = data.departure,
        arrival = data.arrival,
        duration = data.duration,
        originLabel = data.originLabel,
        destinationLabel = data.destinationLabel,
        comfortCategory = data.comfortCategory,
        flexibility = data.flexibility,
    )

/**
 * One traveler line of a ticket: "<type> <count>" and the ticket label, over the ticket's
 * conditions (HTML). With [isTranslate] the translated conditions are shown when there are any.
 */
fun traveler(data: PTPOfferTicketDTO.TicketTraveler, context: Context, isTranslate: Boolean): TicketModels.Ticket.Traveler {
    // Translated text is used only when it is asked for and is not empty. With isTranslate true
    // and translation "", the original conditions are shown.
    val conditions = if (isTranslate && data.translation.isNotEmpty()) data.translation else data.conditions
    // Blank parts are dropped before joining, so a blank ticketLabel leaves just "<type> <count>"
    // without a trailing " · ". With both parts present, the result is "<type> <count> · <label>".
    return TicketModels.Ticket.Traveler(
        travelerInfo = listOf(
            "${DisplayFormats.formatTravelerType(context, data.travelerType)} ${data.travelerCount}",
            data.ticketLabel
        ).filter { it.isNotBlank() }.joinToString(" · "),
        condition = AnnotatedString.fromHtml(conditions),
    )
}

/**
 * This is the shared body of offerTicket and segment. Both times are parsed once and each is then
 * formatted as needed.
 */
private fun ticketSegment(
    context: Context,
    departure: String,
    arrival: String,
    duration: String,
    originLabel: String,
    destinationLabel: String,
    comfortCategory: String,
    flexibility: String,
): TicketModels.Ticket.Segment {
    // The departure value is formatted twice: as a date through the string resource pattern, and
    // as a 24-hour "HH:mm" time.
    val departureDateTime = parseDateTime(departure)
    // Only the arrival's "HH:mm" time is used (e.g. "23:40"). No arrival date is produced.
    val arrivalDateTime = parseDateTime(arrival)
    // The duration string goes through DisplayFormats.parseTime and then formatTime with false as
    // its third argument. comfortCategory fills the comport field.
    return TicketModels.Ticket.Segment(
        departureDate = departureDateTime.formatDateTimeFromRes(context, R.string.res2_datetime_format_4),
        departureTime = departureDateTime.formatDateTimeWithPattern("HH:mm"),
        departureStationName = originLabel,
        duration = DisplayFormats.formatTime(DisplayFormats.parseTime(duration), context, false),
        arrivalTime = arrivalDateTime.formatDateTimeWithPattern("HH:mm"),
        arrivalStationName = destinationLabel,
        comport = comfortCategory,
        flexibility = flexibility,
    )
}
