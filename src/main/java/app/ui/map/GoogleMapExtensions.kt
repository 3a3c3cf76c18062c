/*
 * Creates a map camera state that starts at a given point, or at a fixed default point, with zoom
 * 13 unless another zoom is passed.
 */
package app.ui.map

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState

@Composable
internal fun rememberMapCameraPositionState(
    latLng: LatLng? = null,
    zoom: Float = 13f
): CameraPositionState {
    // The initializer runs only when the state is first created, so later changes to latLng or
    // zoom do not move the camera.
    return rememberCameraPositionState {
        applyInitialCameraPosition(latLng, zoom, this)
    }
}

internal fun applyInitialCameraPosition(
    latLng: LatLng?,
    zoom: Float,
    cameraPositionState: CameraPositionState
) {
    // Without a given position the camera starts at a fixed default location.
    cameraPositionState.position = CameraPosition.fromLatLngZoom(
        latLng ?: LatLng(37.5642135, 127.0016985),
        zoom
    )
}
