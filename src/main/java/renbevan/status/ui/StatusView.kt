/*
 * Draws a full-width, padded row for a booking's status. A fixed state label sits on the left and
 * the status title on the right, vertically centred. The title is tinted with a color derived from
 * the status type.
 */
package renbevan.status.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.reservation.BookingDetailViewData
import ui.status.statusColor
import strings.BookingStringRes
import app.typography.AppTheme as WaugTheme

@Composable
fun StatusView(
    modifier: Modifier = Modifier,
    status: BookingDetailViewData.Status
) {
    // The color depends only on the status type, so two statuses with different titles but the
    // same type share a color.
    val statusColor = status.type.statusColor()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts take weight 1f, so each gets half of the row's width inside the padding. The
        // end alignment on the title pushes it against the right edge.
        Text(
            text = stringResource(BookingStringRes.State),
            modifier = Modifier.weight(1f),
            style = WaugTheme.typography.bodyMedium,
            color = WaugTheme.colors.textSecondary,
        )
        Text(
            text = status.title,
            modifier = Modifier.weight(1f),
            style = WaugTheme.typography.bodyMedium,
            color = statusColor,
            textAlign = TextAlign.End,
        )
    }
}
