/*
 * Shows a booking's status as one row, with a fixed label on the left and the status title on the
 * right, tinted by its type.
 */
package detail.views.contents

import androidx.compose.foundation.layout.Arrangement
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
import app.res3.StringRes
import ui.status.statusColor
import app.typography.AppTheme
import booking.BookingDetailByAccommodationViewData.Status

@Composable
fun StatusView(
    modifier: Modifier = Modifier,
    status: Status
) {
    // statusColor maps status.type to a color, which tints only the title and not the label.
    val color = statusColor(status.type)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                vertical = 20.dp,
                horizontal = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts use weight(1f), so each gets half the row. The right-hand title uses End
        // alignment so it lines up against the row's padded edge.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(StringRes.res_reservation_status_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body
        )
        Text(
            modifier = Modifier.weight(1f),
            text = status.title,
            color = color,
            style = AppTheme.typography.body,
            textAlign = TextAlign.End
        )
    }
}
