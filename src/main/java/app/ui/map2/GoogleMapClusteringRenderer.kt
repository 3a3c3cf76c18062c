/*
 * Draws price markers through the Clustering composable and turns its two click callbacks into
 * camera moves. A tap on a cluster zooms in one level, centred on the cluster. A tap on a single
 * marker pans to it, then passes it to onClickClusterItem. Both animations run as coroutines in
 * the remembered scope, so the handlers return at once, and each returns true to mark the click as
 * handled.
 */
package app.ui.map2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.map2.PriceMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.clustering.Clustering

@Composable
fun GoogleMapClusteringRenderer(
    cameraPositionState: CameraPositionState,
    items: List<PriceMarker>,
    onClickClusterItem: (PriceMarker) -> Unit,
    clusterContent: (@Composable (Cluster<PriceMarker>) -> Unit)? = null,
    clusterItemContent: @Composable ((PriceMarker) -> Unit),
) {
    val scope = rememberCoroutineScope()
    // Keeps the same lambda instance across recompositions until scope or cameraPositionState
    // changes.
    val onClusterClick = remember(scope, cameraPositionState) {
        { cluster: Cluster<PriceMarker> ->
            zoomToCluster(scope, cameraPositionState, cluster)
        }
    }
    // onClickClusterItem is a key, so a new callback from the caller rebuilds the handler instead
    // of leaving a stale one in use.
    val onClusterItemClick = remember(scope, onClickClusterItem, cameraPositionState) {
        { item: PriceMarker ->
            moveToItem(scope, onClickClusterItem, cameraPositionState, item)
        }
    }
    Clustering(
        items = items,
        onClusterClick = onClusterClick,
        onClusterItemClick = onClusterItemClick,
        // Passes cluster content through; the default cluster icons are used when none is given
        clusterContent = clusterContent,
        clusterItemContent = clusterItemContent,
    )
}

fun zoomToCluster(
    scope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    cluster: Cluster<PriceMarker>,
): Boolean {
    scope.launch {
        // The zoom is read inside the coroutine, so a camera at zoom 12 animates to 13 over 1000
        // ms.
        cameraPositionState.animate(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    cluster.position.latitude,
                    cluster.position.longitude,
                ),
                cameraPositionState.position.zoom + 1f,
            ),
            1000,
        )
    }
    // Returns before the animation has finished.
    return true
}

fun moveToItem(
    scope: CoroutineScope,
    onClickClusterItem: (PriceMarker) -> Unit,
    cameraPositionState: CameraPositionState,
    item: PriceMarker,
): Boolean {
    scope.launch {
        // Keeps the current zoom and only recentres, over 1000 ms.
        cameraPositionState.animate(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    item.position.latitude,
                    item.position.longitude,
                ),
            ),
            1000,
        )
    }
    // Runs right after the launch, so the callback fires before the camera has reached the marker.
    onClickClusterItem(item)
    return true
}
