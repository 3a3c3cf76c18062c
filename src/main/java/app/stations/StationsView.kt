/*
 * Shows a scrollable list of stations in which only reachable rows respond to taps. StationsView
 * passes each StationViewData's reachability and name to the private row composable. A tap on a
 * row becomes a callback carrying that station's code and name. Unreachable rows get no click
 * handler, muted secondary text and no arrow.
 */
package app.stations

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.ui.edgetoedge.roundedRippleClickable
import app.renbevan.stations2.StationViewData
import app.typography.AppTheme

/**
 * A single row: isReachable switches the click handler, the text color and the trailing arrow
 * together, so a row never shows the arrow without also being clickable.
 */
@Composable
private fun ChildView(
    modifier: Modifier = Modifier,
    isReachable: Boolean,
    name: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (isReachable) {
                    // The clickable is applied before the padding, so the ripple and the touch
                    // area also cover the padded space.
                    Modifier.roundedRippleClickable(
                        radius = 8.dp,
                        onClick = onClick
                    )
                } else Modifier
            )
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = name,
            color = if (isReachable) {
                AppTheme.colors.primary
            } else AppTheme.colors.secondary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Start
        )
        if (isReachable) {
            // The weighted spacer takes up the leftover width, which pushes the arrow to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(DrawableResources.arrowRight),
                contentDescription = null
            )
        }
    }
}

@Composable
fun StationsView(
    modifier: Modifier = Modifier,
    children: List<StationViewData>,
    onClickStation: (
        code: String,
        label: String,
    ) -> Unit
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        items(
            count = children.size,
            // Index is added so that equal entries still get distinct keys
            key = { index -> "${children[index].hashCode()}-$index" }
        ) {
            val child = children[it]
            // The onClick lambda captures this child, so a tap reports this entry's code, and its
            // name is passed as the label argument.
            ChildView(
                isReachable = child.isReachable,
                name = child.name,
                onClick = {
                    onClickStation(child.code, child.name)
                }
            )
        }
    }
}
