/*
 * Draws a Google Map of a tour's locations. A single location gets one labelled marker. Several
 * locations get a dashed polyline joining them in list order, plus one labelled marker each. Two
 * saveable states are created per composition: the selected marker index, which a marker click
 * sets and a map click clears, and a flag that allows the camera to be fitted to the locations
 * only once, when the map loads.
 */
package app.tour.map

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import app.ui.map.rememberMapCameraPositionState as rememberWaugCameraPositionState
import app.ui.marker.renderCircledIndexMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Polyline
import tour.detail.TelbeFenViewData.Location as Location2
import units.dpToPx as toPixels

@Composable
fun TelbeFenContentView(
  modifier: Modifier = Modifier,
  locations: List<Location2>,
  onClickMap: () -> Unit,
  onClickMarker: (Int) -> Unit,
) {
  val cameraPositionState = rememberWaugCameraPositionState()
  // rememberSaveable keeps both states across activity recreation, so the highlighted marker and
  // the fitted flag are restored rather than reset.
  val selectedIndexState = rememberSaveable { newSelectedIndexState() }
  val cameraFittedState = rememberSaveable { newCameraFittedState() }

  GoogleMap(
    modifier = modifier.fillMaxWidth(),
    cameraPositionState = cameraPositionState,
    onMapClick = { onMapClick(onClickMap, selectedIndexState, it) },
    onMapLoaded = { moveCameraToLocations(locations, cameraPositionState, cameraFittedState) },
  ) {
    // With one location there is no polyline, and the marker click returns true (consuming the
    // click) without changing the selection or calling onClickMarker.
    if (locations.size == 1) {
      val location = locations.first()
      renderCircledIndexMarker(
        key = location.hashCode().toString(),
        position = LatLng(location.latitude, location.longitude),
        labelText = location.sortNo.toString(),
        onClick = {
          true
        }
      )
    } else {
      val latLngPoints = locations.map { location ->
        LatLng(
          location.latitude,
          location.longitude
        )
      }
      // Line width and dash and gap lengths are given in dp and converted to pixels with the
      // current density, so the line looks the same on every screen density.
      Polyline(
        points = latLngPoints,
        color = WaugTheme.colors.primary,
        width = with(LocalDensity.current) { 2.dp.toPx() },
        pattern = with(LocalDensity.current) {
          listOf(
            Dash(4.dp.toPx()),
            Gap(4.dp.toPx()),
          )
        },
      )
      // The index counts positions in the reversed list. For three locations, the last location
      // gets index 0 and the first gets index 2. Highlighting compares against this reversed
      // index, while onClickMarker receives sortNo - 1.
      locations.reversed().forEachIndexed { index, location ->
        renderCircledIndexMarker(
          key = location.hashCode().toString(),
          position = LatLng(location.latitude, location.longitude),
          labelText = location.sortNo.toString(),
          background = if (getSelectedIndex(selectedIndexState) == index) {
            WaugTheme.colors.highlight
          } else {
            WaugTheme.colors.primary
          },
          onClick = {
            setSelectedIndex(selectedIndexState, index)
            onClickMarker(location.sortNo - 1)
            true
          }
        )
      }
    }
  }
}

private fun moveCameraToLocations(
  locations: List<Location2>,
  cameraPositionState: CameraPositionState,
  cameraFittedState: MutableState<Boolean>,
) {
  // Once the flag is true, later onMapLoaded calls leave the camera where the user moved it.
  if (!isCameraFitted(cameraFittedState)) {
    if (locations.size == 1) {
      val location = locations.first()
      // A single point has no bounds to fit, so the camera centres on it at a fixed zoom of 13
      // instead.
      cameraPositionState.move(
        update = CameraUpdateFactory.newLatLngZoom(
          LatLng(
            location.latitude,
            location.longitude
          ), 13F
        )
      )
    } else {
      // The bounds cover every location, with 48 converted to pixels as padding so edge markers
      // are not clipped.
      cameraPositionState.move(
        update = CameraUpdateFactory.newLatLngBounds(
          LatLngBounds.Builder().apply {
            locations.forEach {
              include(LatLng(it.latitude, it.longitude))
            }
          }.build(),
          48F.toPixels.toInt()
        )
      )
    }
  }
  // The flag is set whichever branch ran, so a later load with a changed locations list does not
  // refit.
  setCameraFitted(cameraFittedState, true)
}

private fun newSelectedIndexState(): MutableState<Int?> = mutableStateOf(null)

private fun getSelectedIndex(state: MutableState<Int?>): Int? = state.value
private fun setSelectedIndex(state: MutableState<Int?>, value: Int?) {
  state.value = value
}

private fun newCameraFittedState(): MutableState<Boolean> = mutableStateOf(false)

private fun isCameraFitted(state: MutableState<Boolean>): Boolean = state.value
private fun setCameraFitted(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun onMapClick(
  onClickMap: () -> Unit,
  selectedIndexState: MutableState<Int?>,
  @Suppress("UNUSED_PARAMETER") latLng: LatLng,
) {
  // Clearing the selection returns every marker to the primary colour before the caller is
  // notified.
  setSelectedIndex(selectedIndexState, null)
  onClickMap()
}
