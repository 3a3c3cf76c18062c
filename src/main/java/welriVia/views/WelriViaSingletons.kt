/*
 * Exposes two map marker renderers: one draws a cluster marker for its ClusterItem, the other
 * draws a normal marker and ignores the NearActivityMarker passed in.
 */
package welriVia.views

import androidx.compose.runtime.Composable
import app.nearby.NearActivityMarker
import cluster.ClusterItem

internal object WelriViaSingletons {
    private val clusterContentFn: @Composable (ClusterItem) -> Unit = { item ->
        drawClusterMarker(
            item = item,
        )
    }
    private val mapOverlayContentFn: @Composable (NearActivityMarker) -> Unit = {
        drawNormalMarker()
    }
    val mapOverlayContent = mapOverlayContentFn
    val clusterContent = clusterContentFn
}
