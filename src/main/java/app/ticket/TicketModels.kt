/*
 * Models the rows of a ticket list as a closed set: a header row with a translation flag, and
 * ticket rows that pair one segment with its travelers.
 */
package app.ticket

import androidx.compose.ui.text.AnnotatedString

sealed class TicketModels {
    data class Header(val isTranslate: Boolean) : TicketModels()
    data class Ticket(
        val segment: Segment,
        val travelers: List<Traveler>,
    ) : TicketModels() {
        /**
         * Every field is a display string, so nothing here parses or formats dates, times or
         * durations.
         */
        data class Segment(
            val departureDate: String,
            val departureTime: String,
            val departureStationName: String,
            val duration: String,
            val arrivalTime: String,
            val arrivalStationName: String,

            val comport: String,
            val flexibility: String,
        )

        /**
         * condition is styled text, so it can carry spans that plain strings cannot.
         */
        data class Traveler(
            val travelerInfo: String,
            val condition: AnnotatedString,
        )
    }
}
