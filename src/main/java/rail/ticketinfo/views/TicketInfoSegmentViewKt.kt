/*
 * Draws one ticket segment as a card: a header strip with the departure date and an icon, then a
 * body showing departure and arrival times and stations on either side of a route image with the
 * duration, followed by a bordered box with the comport and flexibility texts. The header's
 * top-only rounded shape and the body's bottom-only rounded shape stack to form one card with four
 * rounded corners. Both ends of the route are drawn by segmentTimeView, so departure and arrival
 * look the same. Every color and text style is read from AppTheme.
 */
package rail.ticketinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ticket.TicketModels.Ticket.Segment
import app.typography.AppTheme
import resources.DrawableResources

@Composable
public fun ticketInfoSegmentView(modifier: Modifier = Modifier, info: Segment) {
    // The background is applied before the padding, so the page color also fills the 16/20 dp
    // margin around the card.
    Column(modifier = modifier.fillMaxWidth().background(color = AppTheme.colors.background).padding(horizontal = 16.dp, vertical = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Text weight(1f) takes all width left after the spacer and icon, which keeps the icon at
        // the end of the row even for a long date.
        Row(modifier = Modifier.fillMaxWidth().background(color = AppTheme.colors.pointerSurface, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).padding(horizontal = 14.dp, vertical = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(modifier = Modifier.weight(1f), text = info.departureDate, color = AppTheme.colors.textPrimary, style = AppTheme.typography.titleLarge)
            Spacer(modifier = Modifier.width(10.dp))
            Icon(painter = painterResource(DrawableResources.headerIcon), contentDescription = null, tint = AppTheme.colors.textPrimary)
        }
        // The body background reuses the textPrimary color, and its bottom-only corners continue
        // the header's top-only corners into one card.
        Column(modifier = Modifier.fillMaxWidth().background(color = AppTheme.colors.textPrimary, shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)).padding(horizontal = 20.dp, vertical = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 20.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Both time columns carry weight(1f), so the width left after the unweighted route
                // column is split evenly, keeping the route image in the middle.
                segmentTimeView(modifier = Modifier.weight(1f), time = info.departureTime, station = info.departureStationName)
                // Route image with the travel duration below it, between departure and arrival
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp), painter = painterResource(DrawableResources.routeIcon), contentDescription = null)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = info.duration, color = AppTheme.colors.textSecondary, style = AppTheme.typography.bodySmall)
                }
                segmentTimeView(modifier = Modifier.weight(1f), time = info.arrivalTime, station = info.arrivalStationName)
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The border uses the page background color; padding after border places the text
            // inside the outline.
            Column(modifier = Modifier.border(width = 1.dp, color = AppTheme.colors.background, shape = RoundedCornerShape(12.dp))
                    .padding(horizontal = 18.dp, vertical = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // fillMaxWidth on this text makes the unsized bordered box stretch to the full
                // body width instead of wrapping its text.
                Text(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), text = info.comport, color = AppTheme.colors.pointerSurface, style = AppTheme.typography.labelLarge)
                Text(modifier = Modifier.padding(vertical = 2.dp), text = info.flexibility, color = AppTheme.colors.outline, style = AppTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Shows a time above a station name, both centered; the caller's modifier is passed straight
 * through so the parent row can give it a weight.
 */
@Composable
internal fun segmentTimeView(modifier: Modifier = Modifier, time: String, station: String) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = time, color = AppTheme.colors.pointerSurface, style = AppTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.height(6.dp))
        Text(text = station, color = AppTheme.colors.textSecondary, style = AppTheme.typography.labelLarge)
    }
}
