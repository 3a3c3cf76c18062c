package rentalcar.booking.status

import H.h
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
import bookingstatus.statusColor
import resources.StringResources

/**
 * Shows a fixed status label followed by the booking's title, with the title colored by the status
 * type.
 */
@Composable
fun StatusView(
    modifier: Modifier = Modifier,
    status: BookingDetailByRentalCarViewData.Status,
) {
    val statusTextColor = statusColor(status.type)
    Row(
        modifier = modifier
            .h()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.i(),
    ) {
        Text(
            text = stringResource(StringResources.statusLabel),
            style = AppTheme.typography.textStyle(),
            color = AppTheme.colors.labelColor()
        )

        // weight(1f) gives the title all the width left after the label and the 8dp gap, so its
        // alignment applies within that space.
        Text(
            text = status.title,
            style = AppTheme.typography.textStyle(),
            color = statusTextColor,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.b()
        )
    }
}
