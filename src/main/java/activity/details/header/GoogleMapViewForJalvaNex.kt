/*
 * Draws a non-interactive, rounded-corner map of tour locations and frames the camera on them once
 * the map has loaded. One location gets a single numbered marker. Several get a dashed line
 * joining them in list order plus a numbered marker each. An empty list draws nothing. moveCamera
 * receives the same camera state from onMapLoaded, because a bounds-based move without an explicit
 * size needs the map to have been laid out first.
 */
package activity.details.header

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailViewData
import app.booking.util.ListCodec
import app.typography.AppTheme
import app.ui.map.rememberMapCameraPositionState as rememberAppCameraPositionState
import app.ui.marker.renderCircledIndexMarker
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polyline

@Composable
fun showMap(
    modifier: Modifier = Modifier,
    viewData: List<ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour.TourLocation>,
) {
    // This state is handed to moveCamera in onMapLoaded, so the camera framing is applied to the
    // same state this map uses.
    val cameraPositionState = rememberAppCameraPositionState()
    // All map controls and gestures are disabled
    val mapUiSettings = MapUiSettings(false, false, false, false, false, false, false, false, false, false)

    GoogleMap(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(12.dp)),
        cameraPositionState = cameraPositionState,
        uiSettings = mapUiSettings,
        onMapLoaded = { moveCamera(viewData = viewData, cameraPositionState = cameraPositionState) }
    ) {
        if (viewData.size == 1 ) {
            val item = viewData.first()

            // Marker labels show each location's sortNo. Returning true from onClick consumes the
            // tap, which suppresses the default info window and camera centring.
            renderCircledIndexMarker(
                key = item.hashCode().toString(),
                position = LatLng(item.latitude, item.longitude),
                labelText = item.sortNo.toString(),
                onClick = { true },
            )

        } else if (viewData.size > 1) {
            // The dash and gap are each 4dp converted to pixels for the current screen density. At
            // density 2.0, for example, each is 8px, giving an even dashed line.
            val density = LocalDensity.current
            val dash = Dash(with(density) { 4.dp.toPx() })
            val gap = Gap(with(density) { 4.dp.toPx() })
            val pattern = listOf(dash, gap)

            // Points are joined in the list's own order, not by sortNo, so the caller's ordering
            // determines the drawn route.
            Polyline(
                points = viewData.map { item -> LatLng(item.latitude, item.longitude) },
                color = AppTheme.colors.primary,
                pattern = pattern,
                width = with(LocalDensity.current) { 2.dp.toPx() }
            )

            // Every location, including the first and last, gets the same kind of numbered marker
            // as in the single-location case.
            viewData.toList().forEach { item ->
                renderCircledIndexMarker(
                    key = item.hashCode().toString(),
                    position = LatLng(item.latitude, item.longitude),
                    labelText = item.sortNo.toString(),
                    onClick = { true },
                )
            }
        }
    }
}

/**
 * With an empty list, neither branch runs and the camera keeps its initial position.
 */
fun moveCamera(
    viewData: List<ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour.TourLocation>,
    cameraPositionState: CameraPositionState,
) {
    if (viewData.size == 1 ) {
        // A single point cannot define bounds, so the camera is centred on it at a fixed zoom of
        // 13.
        val position = CameraPosition.fromLatLngZoom(LatLng(viewData.first().latitude, viewData.first().longitude), 13f)
        cameraPositionState.position = position
    } else if (viewData.size > 1) {
        // The bounds grow to the smallest box containing every location.
        val bounds = LatLngBounds.builder().also { builder ->
            viewData.forEach { item ->
                builder.include(LatLng(item.latitude, item.longitude))
            }
        }.build()

        // newLatLngBounds takes its padding in pixels, so 48 is first passed through
        // ListCodec.dpToPx.
        val u = CameraUpdateFactory.newLatLngBounds(bounds, ListCodec.dpToPx(48f))
        // move applies the update at once, with no animation.
        cameraPositionState.move(u)
    }
}
