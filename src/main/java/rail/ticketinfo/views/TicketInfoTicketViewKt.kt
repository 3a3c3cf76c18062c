/*
 * Builds a full ticket view by stacking the ticket's segment card above one travelerView per
 * traveler, with dividers between travelers.
 */
package rail.ticketinfo.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ticket.TicketModels.Ticket
import app.typography.AppTheme

@Composable
public fun ticketInfoTicketView(modifier: Modifier = Modifier, ticket: Ticket) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // No modifier is passed, so the segment card fills the width on its own.
        ticketInfoSegmentView(info = ticket.segment)
        val travelers = ticket.travelers

        // With n travelers, n-1 dividers are drawn, e.g. three travelers give dividers after
        // indexes 0 and 1; an empty list shows only the segment card.
        travelers.forEachIndexed { index, traveler ->
            travelerView(traveler = traveler)
            // Divider between travelers, none after the last one
            if (index < travelers.size - 1) {
                Divider(color = AppTheme.palette.divider.color)
            }
        }
    }
}
