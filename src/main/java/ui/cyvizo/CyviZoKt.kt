/*
 * Renders a titled, sideways-scrolling strip of places on an activity detail screen. Each place
 * shows as a round image above a clamped name. ActivityDetailCyviZoView lays out the title and the
 * strip and builds one HotPlaceView per entry in the cyviZo list. It wires each tile's click to a
 * callback that receives both ids as strings.
 */
package ui.cyvizo

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailCyviZo
import app.res.StringIds
import app.typography.AppTheme
import app.ui.components.RemoteImage
import app.ui.edgetoedge.roundedRippleClickable

/**
 * Each place's click reports the area's activityId together with that place's id. With no
 * places, only the title and an empty row are shown.
 */
@Composable
fun ActivityDetailCyviZoView(
    modifier: Modifier = Modifier,
    areaCyviZo: ActivityDetailCyviZo,
    onClickHotPlace: (activityId: String, hotPlaceActivityId: String) -> Unit
) {
    Column (
        modifier = modifier.fillMaxWidth()
            .padding(top = 30.dp, bottom = 22.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(StringIds.cyviZoTitle),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.titleStyle,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        )

        // The 8dp padding is applied inside the scroll, so it moves with the tiles. Added to each
        // tile's own 8dp padding, it lines tile content up with the title's 16dp inset.
        Row(
            modifier = Modifier.fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal= 8.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Both ids go through toString before the callback, and the list order sets the
            // left-to-right tile order.
            areaCyviZo.cyviZo.forEach { hotPlace ->
                HotPlaceView(
                    hotPlace = hotPlace,
                    onClick = {
                        onClickHotPlace(areaCyviZo.activityId.toString(), hotPlace.id.toString())
                    }
                )
            }
        }
    }
}

@Composable
fun HotPlaceView(
    modifier: Modifier = Modifier,
    hotPlace: ActivityDetailCyviZo.HotPlace,
    onClick: () -> Unit
) {
    // The clickable comes before the padding, so the rounded ripple area also covers the 8dp
    // padding.
    Column(
        modifier = modifier
            .roundedRippleClickable(
                cornerRadius = 8.dp,
                onClick = onClick
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        RemoteImage(
            modifier = Modifier.size(92.dp)
                .clip(CircleShape),
            url = hotPlace.image
        )

        // The fixed 92dp width matches the image, so every tile is 108dp wide with padding, and
        // long names wrap to two lines and then end in an ellipsis.
        Text(
            text = hotPlace.name,
            modifier = Modifier.width(92.dp),
            color = AppTheme.colors.labelText,
            style = AppTheme.typography.labelStyle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
