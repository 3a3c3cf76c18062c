/*
 * Shows a map screen with an optional header above it and overlays on top of it: a Google Map that
 * clusters price markers, a loading indicator, a card, an optional footer and a bottom overlay.
 * The camera is centred on initLocation at zoom level 13 only once the map has reported that it
 * has loaded. A flag set in onMapLoaded links the load callback to the effect that recentres the
 * camera. Map taps and marker taps go back to the caller through onMapClick and onClickMaker.
 */
package ota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.BottomOverlay
import app.ui.edgetoedge.LaunchedEffectOnce
import app.ui.map.rememberMapCameraPositionState
import app.ui.map2.GoogleMapClusteringRenderer
import app.ui.mapload.MapLoadingView
import app.map2.PriceMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import app.typography.AppTheme
import com.google.maps.android.clustering.Cluster

@Composable
fun OTAMapView(
    modifier: Modifier = Modifier,
    initLocation: LatLng,
    items: List<PriceMarker>,
    isLoading: Boolean,
    showMyLocation: Boolean = false,
    onMapClick: () -> Unit,
    onClickMaker: (LatLng?) -> Unit,
    headerContent: @Composable (ColumnScope.() -> Unit)? = null,
    footerContent: @Composable (BoxScope.() -> Unit)? = null,
    clusterContent: @Composable (Cluster<PriceMarker>) -> Unit,
    clusterItemContent: @Composable (PriceMarker) -> Unit,
    cardContent: @Composable BoxScope.() -> Unit
) {

    val cameraPositionState = rememberMapCameraPositionState()
    // Starts false and becomes true in onMapLoaded. Camera moves are gated on it so that none is
    // made before the map has loaded.
    val isMapReady = retain { mutableStateOf(false) }

    // Keyed on both initLocation and the ready flag, so it can recentre again when the flag flips
    // or the location changes. Until the map is ready the body does nothing.
    LaunchedEffectOnce(initLocation, isMapReady.value) {
        if (isMapReady.value) {
            cameraPositionState.move(
                CameraUpdateFactory.newLatLngZoom(initLocation, 13f)
            )
        }
    }


    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
    ) {
        headerContent?.invoke(this)

        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(isMyLocationEnabled = showMyLocation),
                uiSettings = MapUiSettings(
                    zoomControlsEnabled = showMyLocation
                ),
                onMapClick = {
                    onMapClick()
                },
                onMapLoaded = {
                    // Centre on the initial location the first time the map finishes loading
                    if (!isMapReady.value) {
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLngZoom(initLocation, 13f)
                        )
                    }
                    isMapReady.value = true
                }
            ) {
                // A tap on a single cluster item passes only that item's position to onClickMaker.
                // No cluster-tap callback is given here.
                GoogleMapClusteringRenderer(
                    cameraPositionState = cameraPositionState,
                    items = items,
                    onClickClusterItem = { item -> onClickMaker(item.position) },
                    clusterContent = clusterContent,
                    clusterItemContent = clusterItemContent
                )
            }

            // Box children are drawn in order, so this indicator and everything after it sits on
            // top of the map, with later children drawn above earlier ones.
            MapLoadingView(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 10.dp),
                isLoading
            )

            // The card is drawn without alignment, so it is placed at the Box's default top-start
            // position unless cardContent aligns itself.
            cardContent()

            footerContent?.invoke(this)

            // This comes last, so it is drawn above the card and footer along the bottom edge. It
            // gets the same isLoading value as the top indicator.
            BottomOverlay(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                isLoading = isLoading,
            )
        }
    }

}
