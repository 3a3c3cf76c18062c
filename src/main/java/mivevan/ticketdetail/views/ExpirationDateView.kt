/*
 * Renders the ticket's expiration section as a full-width vertical stack: a title, the expiration
 * date string taken straight from the passed view data, and a notice text set in a rounded,
 * bordered box. Only the date comes from the caller. The title and notice are fixed string
 * resources, and all colors and text styles come from AppTheme.
 */
package mivevan.ticketdetail.views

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ticket.state.TicketPurchaseState as TicketDetailViewData
import resources.StringResources

@Composable
fun ExpirationDateView(
    modifier: Modifier = Modifier,
    viewData: TicketDetailViewData.ExpirationDate,
) {
    // Background is applied before padding, so the theme background fills the whole padded area
    // and the 16dp by 30dp inset only pushes the texts inward.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.expirationDateTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleSmall,
        )
        // The two 16dp spacers give equal gaps between the title, the date and the notice.
        Spacer(Modifier.height(16.dp))
        Text(
            text = viewData.expirationDate,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )
        Spacer(Modifier.height(16.dp))
        // Padding follows roundedBackground in the chain, so the 20dp by 16dp inset lies inside
        // the 12dp-radius background rather than outside it.
        Text(
            text = stringResource(StringResources.expirationDateNotice),
            color = AppTheme.colors.accent,
            style = AppTheme.typography.body,
            modifier = Modifier
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.gradientStart,
                    borderColor = AppTheme.colors.gradientEnd,
                )
                .padding(horizontal = 20.dp, vertical = 16.dp),
        )
    }
}
