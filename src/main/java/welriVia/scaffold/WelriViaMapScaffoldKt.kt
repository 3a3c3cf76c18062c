/*
 * Shows a Google Map in a Box, with buttons on top for refreshing nearby activities, returning to
 * a selected marker, jumping to the device location and zooming. WelriViaMapScaffold holds the
 * shared Compose state: the load flag, the selected marker, the expanded bounds, the permission
 * flag and button visibility. Private helpers change that state from map callbacks, effects and
 * clicks. When the map first loads, the visible region is expanded and sent to onRefreshActivities
 * as north-west and south-east corners. Later camera moves show a refresh button that sends the
 * latest stored bounds the same way.
 */
package welriVia.scaffold

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.booking.util.showToast
import app.booking.util.insertWordJoiners as toDisplayText
import app.location.CurrentLocationProvider
import app.maps.util.expandBounds as expandBoundsBy
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.ui.utils.BindLifecycle as LifecycleHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import app.nearby.NearActivityMarker
import kotlin.math.floor
import kotlin.math.sqrt

// On resume, the my-location layer is enabled when either fine or coarse location is granted.
private fun observeMapLoadingState(
    androidContext: Context,
    isPreciseLocationPermitted: MutableState<Boolean>,
    event: Lifecycle.Event
) {
    // Only ON_RESUME does anything; every other lifecycle event is ignored. Because the check runs
    // again on each resume, a permission granted while the screen was away is picked up when the
    // user returns.
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            isPreciseLocationPermitted.value = ContextCompat.checkSelfPermission(
                androidContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                androidContext, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        else -> Unit
    }
}

private fun Density.zoomSliderPositionChange(
    zoomLevelDp: MutableState<Dp>,
    size: IntSize
) {
    // The receiver Density turns the measured pixel height into dp. Writing this state changes a
    // key of the expandBoundsBy remember block, so the expansion factor is worked out again
    // whenever the Box height changes.
    zoomLevelDp.value = size.height.toDp()
}

private fun onMapClicked(
    markersItem: MutableState<NearActivityMarker?>
) {
    // Any tap on empty map area clears the selected nearby marker.
    markersItem.value = null
}

private fun CameraPositionState.refreshMapBoundsByCameraBounds(
    mapLoaded: MutableState<Boolean>,
    expandBoundsBy: MutableDoubleState,
    onRefresh: ((LatLng, LatLng) -> Unit)
) {
    // Setting this flag starts the LaunchedEffect keyed on mapLoaded, which may move the camera to
    // the device location. It also lets the camera-position effect start updating button
    // visibility.
    mapLoaded.value = true
    // If the projection or visible region is still null, the bounds stay null and onRefresh is not
    // called; the flag above is set either way.
    val latLngBounds = this.projection?.visibleRegion?.latLngBounds
    val updatedBounds = latLngBounds?.expandBoundsBy(expandBoundsBy.doubleValue)
    updatedBounds?.let {
        // The first argument takes the northeast latitude and southwest longitude, so it is the
        // north-west corner; the second is the south-east corner.
        onRefresh.invoke(
            LatLng(it.northeast.latitude, it.southwest.longitude),
            LatLng(it.southwest.latitude, it.northeast.longitude)
        )
    }
}

private fun searchAreaRefresh(
    showRefresh: MutableState<Boolean>,
    selectedMarker: MutableState<NearActivityMarker?>,
    bounds: MutableState<LatLngBounds?>,
    refreshAction: (LatLng, LatLng) -> Unit
) {
    // Hides the button and clears the selected marker before refreshing, so the button stays
    // hidden until the camera moves again.
    showRefresh.value = false
    selectedMarker.value = null
    // bounds is filled by the projection effect in the scaffold. While it is still null, the click
    // only hides the button and clears the marker.
    bounds.value?.let {
        val northWest = LatLng(it.northeast.latitude, it.southwest.longitude)
        val southEast = LatLng(it.southwest.latitude, it.northeast.longitude)
        refreshAction.invoke(northWest, southEast)
    }
}

private fun markerLocationSelected(
    latLng: LatLng,
    zoom: Float,
    cameraEvent: CameraPositionState,
    locationButtonVisible: MutableState<Boolean>,
    nearbyMarker: MutableState<NearActivityMarker?>,
    expandBoundsBy: MutableDoubleState,
    refreshAction: (LatLng, LatLng) -> Unit
) {
    // Hides the reset button and clears the selected marker before the camera moves.
    locationButtonVisible.value = false
    nearbyMarker.value = null
    val newLatLng = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
    // move applies the update at once without animation, so the projection read next can already
    // reflect the new camera.
    cameraEvent.move(newLatLng)
    // REFRESH MAP
    val latLngBounds = cameraEvent.projection?.visibleRegion?.latLngBounds
    // Uses the same expansion factor and corner order as refreshMapBoundsByCameraBounds. This lets
    // the marker's area be reloaded without waiting for the projection effect.
    val updatedBounds = latLngBounds?.expandBoundsBy(expandBoundsBy.doubleValue)
    updatedBounds?.let {
        val northWest = LatLng(it.northeast.latitude, it.southwest.longitude)
        val southEast = LatLng(it.southwest.latitude, it.northeast.longitude)
        refreshAction.invoke(northWest, southEast)
    }
}

private fun zoomLocation(
    latLng: LatLng,
    cameraPositionState: CameraPositionState
) {
    // Always zooms to level 15, whatever the current zoom.
    val newLatLng = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
    cameraPositionState.move(newLatLng)
}

private fun zoomInMap(cameraPositionState: CameraPositionState) {
    // Keeps the current target and adds one zoom level. For example, zoom 13.4 becomes 14.4.
    val zoomIn = CameraUpdateFactory.newLatLngZoom(
        cameraPositionState.position.target,
        cameraPositionState.position.zoom.plus(1)
    )
    cameraPositionState.move(zoomIn)
}

private fun zoomOutMap(cameraPositionState: CameraPositionState) {
    // Keeps the current target and removes one zoom level, the mirror of zoomInMap.
    val zoomOut = CameraUpdateFactory.newLatLngZoom(
        cameraPositionState.position.target,
        cameraPositionState.position.zoom.minus(1)
    )
    cameraPositionState.move(zoomOut)
}

private fun requestCurrentLocation(
    androidContext: Context,
    onCurrentPermissionRequest: () -> Unit,
    onLocationAvailable: (LatLng) -> Unit
) {
    // onCurrentPermissionRequest is handed to the provider unchanged; this function never calls it
    // itself.
    CurrentLocationProvider.instance.requestCurrentLocation(
        androidContext,
        { myLocation ->
            if (myLocation != null) {
                val mapLatLng =
                    LatLng(myLocation.latitude, myLocation.longitude)
                onLocationAvailable.invoke(mapLatLng)
            } else {
                // TRY TO GET NEW LOCATION
                androidContext.showToast(androidContext.getString(R.string.location_unavailable))
                // The fallback request ignores a null result, so if no location arrives the camera
                // simply stays where it is.
                CurrentLocationProvider.instance.requestLocationUpdates2(
                    androidContext,
                    { myLocation ->
                        if (myLocation != null) {
                            val mapLatLng =
                                LatLng(myLocation.latitude, myLocation.longitude)
                            onLocationAvailable.invoke(mapLatLng)
                        }
                    })
            }

        }, onCurrentPermissionRequest
    )
}

/**
 * Pill-shaped button: the 25dp background and click area share one radius, so the ripple matches
 * the outline. The icon is decorative (null description) because the title text labels the button.
 */
@Composable
fun RefreshView(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .roundedBackground(
                radius = 25.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.outline
            )
            .roundedClickable(cornerRadius = 25.dp, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_refresh),
            contentDescription = null
        )
        Spacer(
            Modifier.width(6.dp),
        )
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyMedium
        )
    }
}

/**
 * Same layout as RefreshView except for the icon. It shows the reset-to-marker title passed in by
 * the scaffold.
 */
@Composable
fun ResetLocationView(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .roundedBackground(
                radius = 25.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.outline
            )
            .roundedClickable(cornerRadius = 25.dp, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_reset_location),
            contentDescription = null
        )
        Spacer(
            Modifier.width(6.dp),
        )
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyMedium
        )
    }
}

@Composable
fun ZoomInView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    ButtonView(modifier, painterResource(R.drawable.ic_zoom_in), onClick)
}

@Composable
fun ZoomOutView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    ButtonView(modifier, painterResource(R.drawable.ic_zoom_out), onClick)
}

/**
 * The background shape and the click area both use 8dp corners, and the ripple is off. The padding
 * sits inside the clickable, so the touch target includes the 10dp margin around the icon.
 */
@Composable
fun ButtonView(
    modifier: Modifier = Modifier,
    buttonIcon: Painter,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    Image(
        painter = buttonIcon,
        contentDescription = null,
        modifier = modifier
            .background(AppTheme.colors.surface, shape)
            .roundedClickable(radius = 8.dp, showRipple = false, onClick = onClick)
            .padding(10.dp)
    )
}

@Composable
fun CurrentLocationView(modifier: Modifier = Modifier, onClick: () -> Unit) {
    ButtonView(modifier, painterResource(R.drawable.ic_current_location), onClick)
}

/**
 * Callers supply cameraPositionState, so they can read or move the camera too.
 * selectedMarkerLatLng decides two things: whether the camera moves to the device location on
 * load, and whether the reset button can appear.
 */
@Composable
fun WelriViaMapScaffold(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    selectedMarkerTitle: String? = null,
    selectedMarkerLatLng: LatLng? = null,
    selectedMarkerZoom: Float = 13f,
    cameraPositionState: CameraPositionState,
    nearActivityMapItems: List<NearActivityMarker>,
    onRequestPermission: () -> Unit,
    onRefreshActivities: (LatLng, LatLng) -> Unit,
    foreground: @Composable BoxScope.() -> Unit,
    content: @Composable () -> Unit = {}
) {

    val androidContext = LocalContext.current
    val density = LocalDensity.current
    // Holds the Box height in dp, set by onSizeChanged. It stays Unspecified until the first
    // layout, so the first expansion factor is the 0.2 fallback.
    val zoomLevelDp = remember { mutableStateOf(Dp.Unspecified) }
    // Factor by which the visible bounds are expanded, derived from the bottom padding relative to the map height
    val expandBoundsBy = remember(bottomPadding, zoomLevelDp.value) {
        // Recomputed when bottomPadding or the measured map height changes. Until the first
        // measurement zoomLevelDp is still Unspecified, so 0.2 is used. Example: 100dp padding on
        // an 800dp box gives ratio 0.125, then 2 * sqrt(0.015625 + 0.015625) ≈ 0.354.
        val expansion = if (bottomPadding != Dp.Unspecified && zoomLevelDp.value != Dp.Unspecified) {
            val ratio = (bottomPadding / zoomLevelDp.value).toDouble()
            val ratioSquared = ratio * ratio
            2 * sqrt(ratioSquared + ratioSquared)
        } else {
            0.2
        }
        mutableDoubleStateOf(expansion)
    }
    // Turns true only in the map's onMapLoaded callback and is never set back to false here.
    val mapLoaded = remember { mutableStateOf(false) }
    val nearbyMarker = remember { mutableStateOf<NearActivityMarker?>(null) }
    // Holds the last expanded visible bounds from the projection effect. Only the refresh button
    // reads it.
    val bounds: MutableState<LatLngBounds?> = remember { mutableStateOf(null) }
    val isPreciseLocationPermitted = remember { mutableStateOf(false) }
    val showRefresh = remember { mutableStateOf(false) }
    // Set by the camera-position effect, which sets it to true only when a selected marker exists
    // and the camera target differs from it.
    val locationButtonVisible = remember { mutableStateOf(false) }

    // Keyed on the context, so the observer is rebuilt only if the context changes. It writes into
    // the remembered permission state, which controls the my-location layer.
    val lifecycleObserver = remember(androidContext) {
        LifecycleEventObserver { _, event ->
            observeMapLoadingState(androidContext, isPreciseLocationPermitted, event)
        }
    }
    LifecycleHandler(observer = lifecycleObserver)

    // Keyed on the load flag. The effect does nothing while the flag is false, and after load it
    // goes to the device location only when no marker was selected.
    LaunchedEffect(mapLoaded.value) {
        if (mapLoaded.value) {
            if (selectedMarkerLatLng == null)
                requestCurrentLocation(androidContext,
                    onRequestPermission
                ) { locationResult ->
                    zoomLocation(locationResult, cameraPositionState)
                }
        }
    }


    // Runs again for each new camera position, but only after load. Without a selected marker, any
    // later move shows the refresh button, including the move made by zoomLocation itself.
    LaunchedEffect(cameraPositionState.position) {
        if (mapLoaded.value) {
            if (selectedMarkerLatLng != null) {
                // The target coordinates are floored to five decimals before comparing. For
                // example, 52.1234567 times 100000 is 5212345.67, which floors to 5212345 and
                // becomes 52.12345. Drift smaller than that step does not count as moving away.
                val mapLat = floor(cameraPositionState.position.target.latitude * 100000) / 100000
                val mapLng = floor(cameraPositionState.position.target.longitude * 100000) / 100000
                val meLat = floor(selectedMarkerLatLng.latitude * 100000) / 100000
                val meLng = floor(selectedMarkerLatLng.longitude * 100000) / 100000
                // Both buttons follow one flag: when the camera leaves the marker, refresh and
                // reset appear together.
                val needToShow = LatLng(meLat, meLng) != LatLng(mapLat, mapLng)
                showRefresh.value = needToShow
                locationButtonVisible.value = needToShow
            } else {
                showRefresh.value = true
            }
        }
    }

    // update screen bottom and top corner bounds when map moves or zoom
    LaunchedEffect(cameraPositionState.projection?.visibleRegion?.latLngBounds) {
        // The key is read during composition, so the effect restarts when the visible bounds
        // change. It stores the expanded result, or null while there is no projection.
        val latLngBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
        val updatedBounds = latLngBounds?.expandBoundsBy(expandBoundsBy.doubleValue)
        bounds.value = updatedBounds
    }

    // The Box fills the available space, and its measured height is what the expansion factor is
    // based on.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { size -> density.zoomSliderPositionChange(zoomLevelDp, size) }
    ) {

        // The map's own location and zoom buttons are turned off because this scaffold draws its
        // own. The blue-dot layer follows the permission flag set on resume.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(isMyLocationEnabled = isPreciseLocationPermitted.value),
            uiSettings = MapUiSettings(myLocationButtonEnabled = false, zoomControlsEnabled = false),
            onMapClick = { onMapClicked(nearbyMarker) },
            onMapLoaded = {
                cameraPositionState.refreshMapBoundsByCameraBounds(
                    mapLoaded,
                    expandBoundsBy,
                    onRefreshActivities
                )
            },
            content = content
        )

        // NEARBY REFRESH
        if (showRefresh.value) {
            RefreshView(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = (if (nearActivityMapItems.isNotEmpty()) bottomPadding else 0.dp) + 20.dp),
                title = stringResource(R.string.refresh_activities)
            ) {
                searchAreaRefresh(showRefresh, nearbyMarker, bounds, onRefreshActivities)
            }

        }
        // The reset button needs both a marker position and a title, plus the visibility flag from
        // the camera effect.
        if (selectedMarkerLatLng != null && selectedMarkerTitle != null && locationButtonVisible.value) {
            ResetLocationView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 40.dp),
                title = stringResource(R.string.reset_location_format, selectedMarkerTitle).toDisplayText()
            ) {
                // Moves back to the marker at selectedMarkerZoom and reloads activities for that
                // view straight away, rather than waiting for the refresh button.
                markerLocationSelected(
                    selectedMarkerLatLng,
                    selectedMarkerZoom,
                    cameraPositionState,
                    locationButtonVisible,
                    nearbyMarker,
                    expandBoundsBy,
                    onRefreshActivities
                )
            }
        }

        // Always shown. A tap follows the same path as the automatic request after load and ends
        // at zoom 15.
        CurrentLocationView(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, bottom = 40.dp)
        ) {
            requestCurrentLocation(androidContext,
                onRequestPermission
            ) { locationResult ->
                zoomLocation(locationResult, cameraPositionState)
            }
        }

        // zoom buttons
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp, bottom = 40.dp)
        ) {
            // Each tap changes the zoom by exactly one level around the current camera target.
            ZoomInView {
                zoomInMap(cameraPositionState)
            }

            Spacer(Modifier.height(8.dp))

            ZoomOutView {
                zoomOutMap(cameraPositionState)
            }
        }

        // Drawn last in the Box, so the caller's foreground content sits above the map and every
        // control.
        foreground()
    }
}
