/*
 * Shows a full-screen Google Map with a single titled marker at the given location, under a
 * toolbar whose back action calls onFinish. The marker starts with the map's default icon, because
 * the custom icon is built only after the map reports it has loaded. onMapLoaded sets a shared
 * flag, and the DisposableEffect keyed on that flag then decodes and scales the icon bitmap and
 * stores its descriptor in state that the marker reads. Clicking the marker pans the camera to it,
 * and clicking its info window calls onClickMarkerInfo.
 */
package app.address

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.res.AddressStrings
import app.res.ColorRes
import app.res2.DrawableResources
import app.ui.collapse.WaugLayoutScaffold
import app.ui.map.rememberMapCameraPositionState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker as MapMarker
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.launch
import toolbar.ToolbarView

private fun createFlagState(): MutableState<Boolean> = mutableStateOf(false)

private fun createMarkerState(): MutableState<BitmapDescriptor?> = mutableStateOf(null)

/**
 * Decodes the marker drawable at full size, then returns a copy scaled to the exact pixel size,
 * with filtering off.
 */
private fun loadScaledBitmap(context: Context, widthPx: Int, heightPx: Int): Bitmap =
    BitmapFactory.decodeResource(context.resources, ColorRes.markerIcon).let { src ->
        Bitmap.createScaledBitmap(src, widthPx, heightPx, false)
    }

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

private fun isFlagSet(state: MutableState<Boolean>): Boolean = readFlag(state)

private fun readDescriptor(state: MutableState<BitmapDescriptor?>): BitmapDescriptor? = state.value

private fun writeDescriptor(state: MutableState<BitmapDescriptor?>, value: BitmapDescriptor) {
    state.value = value
}

private fun getDescriptor(state: MutableState<BitmapDescriptor?>): BitmapDescriptor? = readDescriptor(state)

/**
 * Runs as the DisposableEffect body, so it must return the DisposableResult that onDispose
 * produces.
 */
private fun bindMarkerIcon(scope: androidx.compose.runtime.DisposableEffectScope, density: Density, context: Context, flagState: MutableState<Boolean>, descState: MutableState<BitmapDescriptor?>) = scope.run {
    var bitmap: Bitmap? = null
    // While the map has not loaded, nothing is decoded, the descriptor stays null and the marker
    // keeps its default icon.
    if (isFlagSet(flagState)) {
        // The dp sizes become pixels through the screen density and are cut toward zero, e.g. at
        // density 2.625, 32.dp is 84 px and 44.dp is 115.5, which becomes 115 px.
        val widthPx = with(density) { 32.dp.toPx() }.toInt()
        val heightPx = with(density) { 44.dp.toPx() }.toInt()
        bitmap = loadScaledBitmap(context, widthPx, heightPx)
        writeDescriptor(descState, BitmapDescriptorFactory.fromBitmap(bitmap))
    }
    // The scaled bitmap is recycled when the effect is disposed, either because its key changes or
    // because the screen leaves composition.
    onDispose { bitmap?.recycle() }
}

@Composable
fun AddressScreen(
    modifier: Modifier = Modifier,
    title: String?,
    location: LatLng,
    onFinish: () -> Unit,
    onClickMarkerInfo: () -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()

    val cameraState = rememberMapCameraPositionState()

    // The key comes from the location's hash, so a location with a different hash gets a new
    // marker state at the new position.
    val markerState = rememberMarkerState(key = location.hashCode().toString(), position = location)
    val isMarkerIconLoaded = remember { createFlagState() }
    val markerIconByComposeGoogleMap = remember { createMarkerState() }

    // Reading the flag here makes its change recompose the screen, and passing it as the effect
    // key re-runs bindMarkerIcon once it turns true.
    val canDrawMarker = isFlagSet(isMarkerIconLoaded)
    DisposableEffect(canDrawMarker) {
        bindMarkerIcon(this, density, context, isMarkerIconLoaded, markerIconByComposeGoogleMap)
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = { 
            ToolbarView(
                title = stringResource(AddressStrings.toolbarTitle),
                navigationIcon = DrawableResources.iconLeft,
                onBack = onFinish
            )
        }
    ) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraState,
            onMapLoaded = {
                // Center the camera on the location only on the first load
                if (!isMarkerIconLoaded.value) {
                    // The flag is read before it is set below, so only the first load moves the
                    // camera to the location at zoom 13.
                    coroutineScope.launch {
                        cameraState.move(
                            CameraUpdateFactory.newLatLngZoom(
                                location, 13f
                            )
                        )
                    }
                }

                markerState.showInfoWindow()
                isMarkerIconLoaded.value = true
            }
        ) {

            // Moves the camera to the clicked marker at the current zoom over 1500 ms, and is
            // rebuilt only when the scope or camera state changes.
            val onMarkerClick = remember(coroutineScope, cameraState) {
                { marker: Marker ->
                    coroutineScope.launch {
                        val zoom = cameraState.position.zoom
                        val update = CameraUpdateFactory.newLatLngZoom(marker.position, zoom)
                        cameraState.animate(
                            update,
                            durationMs = 1500
                        )
                    }
                    // Returning true consumes the click, so the map skips its own default
                    // marker-click handling.
                    true
                }
            }

            val onInfoWindowClick = remember(onClickMarkerInfo) {
                { _: Marker ->
                    onClickMarkerInfo()
                }
            }

            // The icon is null until the loaded flag has triggered bindMarkerIcon, and the map
            // draws its default marker for a null icon.
            MapMarker(
                state = markerState,
                icon = getDescriptor(markerIconByComposeGoogleMap),
                title = title,
                onClick = onMarkerClick,
                onInfoWindowClick = onInfoWindowClick,
            )
        }
    }
}
