/*
 * Draws a static map preview for one day of a tour. With a single location it shows one numbered
 * marker. With several it shows a dashed line through them plus clickable numbered markers. The
 * same camera state drives the map's view and is moved by fitCameraToMarkers once the map has
 * loaded, so the view frames every location. A full-view icon sits over the top-end corner.
 */
package tourdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.tour.TourDetailViewData
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.map.rememberMapCameraPositionState
import app.ui.marker.renderCircledIndexMarker
import app.typography.AppTheme
import app.util.toPadding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PatternItem
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polyline

@Composable
fun TourDetailDailyMapView(
  modifier: Modifier = Modifier,
  map: TourDetailViewData.TourDetailItem.MapItem,
  onClickMarker: (Int) -> Unit,
  onClickFull: () -> Unit,
) {
  // Remembered across recompositions; the map reads it, and fitCameraToMarkers moves it only from
  // onMapLoaded, after the map has finished loading.
  val cameraPositionState = rememberMapCameraPositionState()
  Box(
    modifier = modifier
      .fillMaxWidth()
      .background(AppTheme.colors.background),
    contentAlignment = Alignment.Center
  ) {
    // Every gesture is off, so the user cannot pan or zoom; only marker taps and the overlay icon
    // react.
    GoogleMap(
      modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1.5f),
      cameraPositionState = cameraPositionState,
      uiSettings = MapUiSettings(
        rotationGesturesEnabled = false,
        scrollGesturesEnabled = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = false,
      ),
      onMapLoaded = {
        fitCameraToMarkers(map, cameraPositionState)
      },
    ) {
      // A lone location gets a marker with no onClick, so tapping it never calls onClickMarker.
      if (map.locations.size == 1) {
        val location = map.locations.first()
        renderCircledIndexMarker(
          key = location.hashCode().toString(),
          position = LatLng(location.latitude, location.longitude),
          labelText = location.sortNo.toString(),
        )
      } else {
        // The dash, the gap and the width are given in dp and converted to pixels with the current
        // density: at density 3, dashes and gaps are 12px and the line is 6px wide.
        Polyline(
          points = map.locations.map { LatLng(it.latitude, it.longitude) },
          color = AppTheme.colors.primary,
          pattern = listOf<PatternItem>(
            Dash(with(LocalDensity.current) { 4.dp.toPx() }),
            Gap(with(LocalDensity.current) { 4.dp.toPx() }),
          ),
          width = with(LocalDensity.current) { 2.dp.toPx() }
        )
        // Markers are added in reverse list order. Each key comes from the location's hashCode, so
        // equal locations share a key. Returning true from onClick marks the tap as handled, so
        // the map's default marker-tap behaviour does not run.
        map.locations.reversed().forEach { location ->
          renderCircledIndexMarker(
            key = location.hashCode().toString(),
            position = LatLng(location.latitude, location.longitude),
            labelText = location.sortNo.toString(),
            onClick = {
              onClickMarker(location.sortNo)
              true
            }
          )
        }
      }
    }
    // Decorative icon with no content description; tapping it calls onClickFull through a 6dp
    // rounded ripple.
    Image(
      painter = painterResource(DrawableIds.ic_full_view),
      contentDescription = null,
      modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(12.dp)
        .roundedRippleClickable(radius = 6.dp, onClick = onClickFull)
    )
  }
}

/**
 * One location centres the camera on it at zoom 13. Two or more build bounds that include every
 * point and fit them with 48 padding. An empty list leaves the camera unchanged.
 */
private fun fitCameraToMarkers(
  map: TourDetailViewData.TourDetailItem.MapItem,
  cameraPositionState: CameraPositionState,
) {
  if (map.locations.size == 1) {
    val location = map.locations.first()
    val newCameraUpdate = CameraUpdateFactory.newLatLngZoom(
      LatLng(location.latitude, location.longitude),
      13f
    )
    // move jumps the camera at once, with no animation.
    cameraPositionState.move(newCameraUpdate)
  } else if (map.locations.isNotEmpty()) {
    // 모든 마커를 포함하는 바운딩 박스 계산
    val bounds = LatLngBounds.builder()
    // With no locations this branch is skipped, because the builder needs at least one point.
    map.locations.forEach { location ->
      bounds.include(LatLng(location.latitude, location.longitude))
    }
    // 카메라 업데이트
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), 48f.toPadding())
    cameraPositionState.move(cameraUpdate)
  }
}
