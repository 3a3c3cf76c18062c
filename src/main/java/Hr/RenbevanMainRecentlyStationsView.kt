/*
 * Shows a titled horizontal list of recent station pairs, each drawn as a fixed-size card reading
 * outbound name, arrow, inbound name, with a remove icon at the far end.
 * RenbevanMainRecentlyStationsView pulls the two names out of each RecentlyStationsViewData and
 * wraps both callbacks in lambdas that capture that item. RecentlyStationCell therefore deals only
 * in strings and parameterless actions, while the caller still learns which item was tapped or
 * removed.
 */
package Hr

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.edgetoedge.rippleClickable
import app.ui.list.HorizontalItemList
import renbevan.R
import renbevan.viewdata.RecentlyStationsViewData

/**
 * The caller's modifier comes first and the 20dp vertical padding is added after it, so that
 * padding sits inside whatever size or offset the caller sets. With an empty list the title and
 * spacer still render and only the list has nothing to show.
 */
@Composable
internal fun RenbevanMainRecentlyStationsView(
    modifier: Modifier = Modifier,
    recentlyStationsViewData: List<RecentlyStationsViewData>,
    onClickRecentStation: (RecentlyStationsViewData) -> Unit,
    onClickRemoveRecentStation: (RecentlyStationsViewData) -> Unit
) {
    Column(
        modifier = modifier.padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.recently_stations_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.text,
            style = AppTheme.typography.sectionTitle
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The 8dp contentPadding plus each cell's own 8dp horizontal padding add up to 16dp, the
        // same inset the title uses. The list's second lambda parameter is ignored.
        HorizontalItemList(
            modifier = Modifier.fillMaxWidth(),
            items = recentlyStationsViewData,
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) { station, _ ->
            RecentlyStationCell(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                outboundStation = station.outboundStation.name,
                inboundStation = station.inboundStation.name,
                onClick = { onClickRecentStation(station) },
                onRemove = { onClickRemoveRecentStation(station) }
            )
        }
    }
}

@Composable
private fun RecentlyStationCell(
    modifier: Modifier = Modifier,
    outboundStation: String,
    inboundStation: String,
    onClick: () -> Unit,
    onRemove: () -> Unit
) {
    // Padding comes last in the chain, after the fixed size, border and click modifiers, so the
    // whole 264 by 64dp card shows the border and takes taps. Content gets 264 - 48 = 216dp by 64
    // - 40 = 24dp.
    Row(
        modifier = modifier
            .width(264.dp)
            .height(64.dp)
            .backgroundWithBorder(radius = 16.dp, borderColor = AppTheme.colors.cellBorder)
            .roundedRippleClickable(radius = 16.dp, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = outboundStation,
            color = AppTheme.colors.text
        )

        Spacer(modifier = Modifier.width(6.dp))

        Image(
            painter = painterResource(id = R.drawable.ic_station_arrow),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = inboundStation,
            color = AppTheme.colors.text
        )

        // Pushes the remove button to the end of the row
        Spacer(modifier = Modifier.weight(1f))

        // The click modifier sits before the 6dp padding, so the tap target spans the icon plus
        // 6dp on every side. It calls onRemove, not the card's onClick.
        Image(
            painter = painterResource(id = R.drawable.ic_remove_station),
            contentDescription = null,
            modifier = Modifier
                .rippleClickable(shape = CircleShape, onClick = onRemove)
                .padding(6.dp)
        )
    }
}
