package app.ui.map2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.map2.PriceMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import n9.a_2
import r9.d_2
import s9.s_2

@Composable
fun GoogleMapClusteringRenderer(
    cameraPositionState: d_2,
    items: List<PriceMarker>,
    onClickClusterItem: (PriceMarker) -> Unit,
    clusterContent: (@Composable (a_2<PriceMarker>) -> Unit)? = null,
    clusterItemContent: @Composable ((PriceMarker) -> Unit),
) {
    val scope = rememberCoroutineScope()
    // Keyed on scope and cameraPositionState, so the lambda is rebuilt only when one of them
    // changes.
    val onClusterClick = remember(scope, cameraPositionState) {
        { cluster: a_2<PriceMarker> ->
            zoomToCluster(scope, cameraPositionState, cluster)
        }
    }
    // onClickClusterItem is a key too, so a new callback from the caller replaces the one captured
    // here.
    val onClusterItemClick = remember(scope, onClickClusterItem, cameraPositionState) {
        { item: PriceMarker ->
            moveToItem(scope, onClickClusterItem, cameraPositionState, item)
        }
    }
    s_2.t(
        items = items,
        onClusterClick = onClusterClick,
        onClusterItemClick = onClusterItemClick,
        // Always supplies cluster content; renders nothing when no content is given
        clusterContent = { cluster ->
            clusterContent?.invoke(cluster)
        },
        clusterItemContent = clusterItemContent,
    )
}

fun zoomToCluster(
    scope: CoroutineScope,
    cameraPositionState: d_2,
    cluster: a_2<PriceMarker>,
): Boolean {
    scope.launch {
        // Centres on the cluster and zooms in one step from the current level, e.g. zoom 12
        // becomes 13.
        cameraPositionState.m(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    cluster.position.latitude,
                    cluster.position.longitude,
                ),
                cameraPositionState.r().zoom + 1f,
            ),
            1000,
        )
    }
    return true
}

fun moveToItem(
    scope: CoroutineScope,
    onClickClusterItem: (PriceMarker) -> Unit,
    cameraPositionState: d_2,
    item: PriceMarker,
): Boolean {
    scope.launch {
        cameraPositionState.m(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    item.position.latitude,
                    item.position.longitude,
                ),
            ),
            1000,
        )
    }
    // Runs right away, without waiting for the camera move, because launch returns before its
    // block finishes.
    onClickClusterItem(item)
    return true
}
