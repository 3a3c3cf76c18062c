/*
 * Draws a rounded, bordered card with one two-column row per train info entry, then a divider and
 * a closing row holding the price label and the ticket price. The train info rows and the price
 * row are laid out independently of each other. The caller passes in the price as a ready-made
 * string and shows it unchanged.
 */
package app.ticket.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ticket.preview.TrainTicketInfoViewData.TicketData.TrainInfo
import strings.BookingStringRes
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder as roundedBackground

@Composable
fun TicketDetailInfoView(
    modifier: Modifier = Modifier,
    trainInfos: List<TrainInfo>,
    ticketPrice: String,
) {
    Column(
        modifier = modifier
            .roundedBackground(radius = 12.dp, borderColor = AppTheme.colors.cardBorder)
            .padding(24.dp)
    ) {
        // If the list is empty, the card shows only the divider and the price row.
        trainInfos.forEach {
            Row {
                // Weights 0.3 and 0.7 split the row's width, so on a 300dp row the name takes 90dp
                // and the description 210dp, and a long text wraps inside its own share.
                Text(
                    text = it.name,
                    modifier = Modifier.weight(0.3f),
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.bodyMedium
                )
                Text(
                    text = it.description,
                    modifier = Modifier.weight(0.7f),
                    color = AppTheme.colors.content,
                    style = AppTheme.typography.bodyMedium
                )
            }
            // This spacer also follows the last entry, which gives a 20dp gap above the divider
            // that matches the 20dp gap below it.
            Spacer(Modifier.height(20.dp))
        }

        Divider(color = AppTheme.semanticColors.line.divider)

        Spacer(Modifier.height(20.dp))

        // 금액 최종정보
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Weight 1f makes the label take all width the price text does not need, which pushes
            // the price to the right edge.
            Text(
                text = stringResource(BookingStringRes.ticketPriceLabel),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.bodyMedium
            )
            // The price uses the accent colour and a larger title style so it stands out from the
            // label.
            Text(
                text = ticketPrice,
                color = AppTheme.colors.accent,
                style = AppTheme.typography.titleMedium
            )
        }
    }
}
