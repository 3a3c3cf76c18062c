/*
 * Shows a Google map with all gestures and controls off, centered on one location at a fixed zoom,
 * with one scaled marker drawn there. The camera state is remembered once and then moved by an
 * effect whenever the location changes. The marker state is keyed by the location's hash, so a new
 * location yields a fresh marker state.
 */
package googlemap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import app.res2.DrawableResources
import app.booking.util.ListCodec.dpToPx
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxSize
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState

@Composable
fun GoogleMapView(modifier: Modifier = Modifier, location: LatLng) {
    // This initializer runs only on first composition, so a later location would not move the
    // camera without the effect below.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(location, CAMERA_ZOOM_LEVEL)
    }

    // Restarts whenever location changes, re-centering the camera at the same zoom.
    LaunchedEffect(location) {
        val cameraPosition = CameraPosition.fromLatLngZoom(location, CAMERA_ZOOM_LEVEL)
        cameraPositionState.position = cameraPosition
    }

    GoogleMap(
        cameraPositionState = cameraPositionState,
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(12.dp)),
        // All gestures and map controls are disabled
        uiSettings = MapUiSettings(false, false, false, false, false, false, false, false, false, false),
    ) {
        val context = LocalContext.current
        // Decodes the marker drawable on each composition and scales it to 16 by 22 dp in pixels,
        // unfiltered.
        val markerIcon = BitmapFactory
            .decodeResource(context.resources, DrawableResources.ic_map_marker)
            .run {
                Bitmap.createScaledBitmap(
                    this,
                    dpToPx(16f),
                    dpToPx(22f),
                    false
                )
            }

        // A remembered marker state keeps its old position, so the location-based key is what
        // moves the marker; the anchor centers the icon on the point.
        Marker(
            state = rememberMarkerState(key = location.hashCode().toString(), position = location),
            anchor = Offset(0.5f, 0.5f),
            icon = BitmapDescriptorFactory.fromBitmap(markerIcon),
        )
    }
}

/**
 * Used for both the initial camera and each re-centering.
 */
private const val CAMERA_ZOOM_LEVEL = 13f
