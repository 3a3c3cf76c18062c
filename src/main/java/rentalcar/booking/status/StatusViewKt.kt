/*
 * Renders a booking's status as one full-width row, with a label in the secondary text color on
 * the left and the status title on the right in a color chosen by the status type.
 */
package rentalcar.booking.status

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import booking3.BookingDetailByRentalCarViewData
import ui.status.statusColor
import resources.StringResources

@Composable
fun StatusView(
    modifier: Modifier = Modifier,
    status: BookingDetailByRentalCarViewData.Status,
) {
    // The color comes from status.type alone, and the title text plays no part in choosing it.
    val statusTextColor = statusColor(status.type)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(StringResources.statusLabel),
            style = AppTheme.typography.body2,
            color = AppTheme.colors.textSecondary
        )

        // Weight 1f gives the title all the width the label leaves free, and End alignment keeps
        // it against the right edge, so a long title wraps inside that space instead of pushing
        // the label out.
        Text(
            text = status.title,
            style = AppTheme.typography.body2,
            color = statusTextColor,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End
        )
    }
}
