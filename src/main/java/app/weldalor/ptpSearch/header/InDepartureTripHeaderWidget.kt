package app.weldaLor.ptpSearch.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.weldaLor.ptpSearch.header.model.TripHeaderInfo
import toolbar.ToolbarView

/**
 * Header of a train list: the back toolbar, then the route (departure → arrival) and the date
 * below it.
 */
@Composable
fun InDepartureTripHeaderWidget(
    modifier: Modifier = Modifier,
    tripInfo: TripHeaderInfo,
    onFinish: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        ToolbarView(onBack = onFinish)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = tripInfo.departureStation,
                    modifier = Modifier.weight(1f, fill = false),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    tint = AppTheme.colors.textSecondary
                )
                Text(
                    text = tripInfo.arrivalStation,
                    modifier = Modifier.weight(1f, fill = false),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(
                text = tripInfo.departureDate,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }
    }
}
