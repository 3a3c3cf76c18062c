package timeinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The times of a point-to-point solution in one row: departure time at the start, the travel time
 * in the middle and the arrival time at the end, shown as given.
 */
@Composable
fun TimeInfoView(
    modifier: Modifier = Modifier,
    timeInfo: TimeInfo,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = timeInfo.departureTime,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Text(
            text = timeInfo.duration,
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.caption
        )
        Text(
            text = timeInfo.arrivalTime,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
    }
}
