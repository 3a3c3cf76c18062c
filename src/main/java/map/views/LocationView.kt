/*
 * Renders a location section: a heading, then an address row with an icon and a copy action when
 * an address is present, then a fixed-height map with a tappable pin overlay when the view data
 * yields coordinates. The address row and the map are shown independently of each other, so the
 * section may show the title alone. Clicks reach the caller only through the two callbacks: the
 * copy callback gets the address string, and the details callback gets the content id.
 */
package map.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.location2.LocationViewData
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.borderWithColors
import app.ui.edgetoedge.clipClickable
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import googlemap.GoogleMapView

/**
 * The caller's modifier comes first in the column's chain, so the full width and the 16dp
 * horizontal and 30dp vertical padding are added on top of whatever the caller supplies.
 */
@Composable
fun LocationView(
    modifier: Modifier = Modifier,
    viewData: LocationViewData,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (businessId: Long) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = stringResource(StringResources.locationTitle),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.heading,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Address
        if (viewData.address.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f lets this inner row take all the width the copy label leaves free, so
                // the label keeps its natural size and stays at the end.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(id = DrawableResources.locationIcon),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(4.dp))

                    // The weight bounds the text to the space beside the icon, so a long address
                    // wraps there instead of pushing the icon or the copy label aside.
                    Text(
                        text = viewData.address,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.secondary,
                        style = AppTheme.typography.body,
                    )
                }

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = stringResource(StringResources.copyAddressLabel),
                    modifier = Modifier.clipClickable(RoundedCornerShape(6.dp)) {
                        onClickCopyAddress(
                            viewData.address
                        )
                    }.padding(6.dp),
                    color = AppTheme.colors.tertiary,
                    style = AppTheme.typography.caption,
                )
            }
        }

        // Map
        viewData.toLatLng()?.let { latLng ->
            Spacer(modifier = Modifier.height(14.dp))
            // When toLatLng returns null, both the 14dp spacer and the map are skipped; otherwise
            // the map fills a 180dp-high box.
            Box(modifier = Modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) {
                GoogleMapView(location = latLng)
                // The pin is declared after the map, so it is drawn above it, and its own
                // BottomEnd alignment overrides the box's centered default.
                Image(
                    painter = painterResource(id = DrawableResources.mapPin),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.BottomEnd)
                        .padding(bottom = 12.dp, end = 12.dp).borderWithColors(
                            radius = 6.dp,
                            borderColor = AppTheme.colors.border,
                            backgroundColor = AppTheme.colors.surface
                        ).roundedClickable(6.dp) {
                            // A null contentId reaches the callback as -1L rather than null.
                            onClickLocationDetails(viewData.contentId ?: -1L)
                        }.padding(12.dp)
                )
            }
        }
    }
}
