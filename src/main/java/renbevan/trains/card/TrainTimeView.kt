/*
 * Lays out one journey row with the departure time on the left, the arrival time on the right, and
 * a train icon above the duration text in the middle. All three values arrive as preformatted
 * strings, and nothing is computed here.
 */
package renbevan.trains.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.TrainIconResIds
import app.typography.AppTheme

@Composable
fun TrainTimeView(
    modifier: Modifier = Modifier,
    departureTime: String,
    arrivalTime: String,
    diffTime: String,
) {
    // The two time texts each have weight 1f, so they share equally the width left after the
    // unweighted middle column is measured. This keeps the icon and duration centred between them.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Departure Time
        Text(
            modifier = Modifier.weight(1f),
            text = departureTime,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        // This column has no weight and is sized to its content. Its 14.dp vertical padding sets a
        // minimum height for the row, and the side texts are centred against it.
        Column(
            modifier = Modifier.padding(vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TrainIcon
            Image(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                painter = painterResource(TrainIconResIds.ic_train),
                contentDescription = null
            )
            // The duration uses subText colour and body style, which are lighter than the title
            // style used for the two times.
            Text(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                text = diffTime,
                color = AppTheme.colors.subText,
                style = AppTheme.typography.body,
            )
        }
        // Arrival Time
        Text(
            modifier = Modifier.weight(1f),
            text = arrivalTime,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center,
        )

    }
}
