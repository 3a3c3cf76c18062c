/*
 * Shows a full-screen Google map with one custom marker on a given location, under a back-button
 * toolbar. The camera starts at zoom 13 on that location. The toolbar shows the title, or a
 * default string resource when the title is empty, and onFinish runs when back is pressed.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import app.res2.DrawableResources
import designsystem.R
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView
import app.booking.util.ListCodec.dpToPx

@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    title: String,
    location: LatLng,
    onFinish: () -> Unit
) {
    // The initializer runs only when the state is first remembered, so the starting camera
    // position comes from the first location passed in.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(location, 13f)
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            val toolbarTitle = title.takeIf { it.isNotEmpty() }
                ?: stringResource(id = R.string.label_location_map_title)

            ToolbarView(
                title = toolbarTitle,
                navigationIcon = DrawableResources.Back,
                onBack = onFinish,
            )
        },
    ) {
        GoogleMap(
            modifier = modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
        ) {
            // Keying the marker state by the location's hash creates a new state with the new
            // position when location changes. An anchor of (0.5, 0.5) centers the icon on the
            // point. The drawable is decoded and scaled to 16 by 22 dp in pixels, without
            // filtering, each time this content composes.
            Marker(
                state = rememberMarkerState(
                    key = location.hashCode().toString(),
                    position = location,
                ),
                anchor = Offset(0.5f, 0.5f),
                icon = BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(
                            LocalContext.current.resources, R.drawable.ic_bi_map
                        ), dpToPx(16f),
                        dpToPx(22f), false
                    )
                ),
            )
        }
    }
}
