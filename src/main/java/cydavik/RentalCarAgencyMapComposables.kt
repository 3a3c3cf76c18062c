package cydavik

import androidx.compose.runtime.Composable
import mapcluster.ClusterItem

/**
 * Composable content used by the rental car agency map screen.
 */
object RentalCarAgencyMapComposables {
    /**
     * Draws the marker for a single cluster on the map.
     */
    val agencyMapContent: @Composable (ClusterItem) -> Unit = @Composable { cluster ->
        ClusterMarkerWrapper(cluster = cluster)
    }
}
