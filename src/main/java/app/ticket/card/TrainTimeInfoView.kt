/*
 * Lays out a three-column row. The two station columns split the leftover width equally through
 * weight(1f), while the middle column only takes its own size plus 10dp on each side. Both ends
 * are drawn by TrainStationTime, so departure and arrival use the same styles and centering.
 */
package app.ticket.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import resources.TrainIconResIds

/**
 * The times of a train ticket: departure time over its station on the left, arrival time over its
 * station on the right, and the travel time under a train icon between them. The strings are
 * shown as given.
 */
@Composable
fun TrainTimeInfoView(
    modifier: Modifier = Modifier,
    outboundStationName: String,
    inboundStationName: String,
    departureTime: String,
    diffTime: String,
    arrivalTime: String,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Giving both sides the same weight keeps the middle column centered however long either
        // station name is.
        TrainStationTime(modifier = Modifier.weight(1f), time = departureTime, station = outboundStationName)
        // The column has no weight, so it is measured at its content width first, and the weighted
        // sides share what is left.
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon has no content description, so accessibility services skip it and read only
            // the travel time text below.
            Image(painter = painterResource(TrainIconResIds.trainIcon), contentDescription = null)
            Spacer(Modifier.height(4.dp))
            Text(
                text = diffTime,
                color = AppTheme.colors.subText,
                style = AppTheme.typography.body
            )
        }
        // The arrival side mirrors the departure side, with the time and station arguments swapped
        // in from the arrival fields.
        TrainStationTime(modifier = Modifier.weight(1f), time = arrivalTime, station = inboundStationName)
    }
}

/**
 * Draws one end of the trip: the time over the station name, both centered in whatever width the
 * caller's modifier gives.
 */
@Composable
private fun TrainStationTime(modifier: Modifier, time: String, station: String) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // TextAlign.Center makes a long station name that wraps stay centered line by line, not
        // only as a block.
        Text(
            text = time,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center
        )
        // There are 6dp between the time and the station name, compared with 4dp between the icon
        // and the duration.
        Spacer(Modifier.height(6.dp))
        Text(
            text = station,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center
        )
    }
}
