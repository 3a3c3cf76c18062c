/*
 * Lays out one traveler block of the ticket info screen: a full-width column on the background
 * colour, showing the two text fields of [Traveler] as they come.
 */
package rail.ticketinfo.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ticket.TicketModels.Ticket.Traveler
import app.typography.AppTheme

/**
 * One traveler of a ticket: the traveler line (type and count, ticket label) over the ticket's
 * conditions.
 */
@Composable
public fun travelerView(modifier: Modifier = Modifier, traveler: Traveler) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The traveler line uses the strong body style in the primary text colour, so it reads as
        // the heading of the block.
        Text(text = traveler.travelerInfo, color = AppTheme.colors.textPrimary, style = AppTheme.typography.bodyStrong)
        // The 8 dp gap separates that heading from the conditions, which use the smaller style in
        // the secondary colour.
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = traveler.condition, color = AppTheme.colors.textSecondary, style = AppTheme.typography.bodySmall)
    }
}
