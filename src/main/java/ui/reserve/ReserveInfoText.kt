/*
 * Lays out one rail reservation item as a three-part journey row above a card view taken from
 * another package. Every value is shown exactly as the string the item holds, with no formatting
 * done here.
 */
package ui.reserve

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.reserve.model.ReservationItem
import app.reserveinfo2.ReserveInfoCardInfoView
import app.typography.AppTheme

/**
 * A ticket's journey: departure station and time, the duration between, arrival station and
 * time, then its reservation card info.
 */
@Composable
fun ReserveInfoText(
    modifier: Modifier = Modifier,
    reserveInfo: ReservationItem.Renbevan,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // SpaceBetween pins the departure column to the start and the arrival column to the end,
        // and places the duration between them with equal gaps on each side. CenterVertically
        // lines the one-line duration up with the middle of the two-line columns.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(text = reserveInfo.departureTime, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
                Text(text = reserveInfo.departureStationName, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body2)
            }
            Text(text = reserveInfo.duration, color = AppTheme.colors.textTertiary, style = AppTheme.typography.caption)
            // horizontalAlignment End right-aligns each line in the column. textAlign End keeps
            // the station name right-aligned even when it wraps onto more lines.
            Column(horizontalAlignment = Alignment.End) {
                Text(text = reserveInfo.arrivalTime, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
                Text(
                    text = reserveInfo.arrivalStationName,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body2,
                    textAlign = TextAlign.End,
                )
            }
        }
        // 20 dp separates the journey row from the card info, which is passed on just as the item
        // holds it.
        Spacer(modifier = Modifier.height(20.dp))
        ReserveInfoCardInfoView(reserveInfoCardInfo = reserveInfo.reserveInfoCardInfo)
    }
}
