package kr.co.belrato.waug.maps

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Draws the older area map's goods markers and clusters (the library's default look) and tells
 * [OnGoodsClusterClickListener] each time a cluster or a single goods marker is drawn anew, when the
 * markers under the shown cards have changed.
 */
class GoodsClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapsActivity.GoodsClusterItem>
) : DefaultClusterRenderer<MapsActivity.GoodsClusterItem>(context, map, clusterManager) {

    interface OnGoodsClusterClickListener {
        fun onClusterItemClick(item: MapsActivity.GoodsClusterItem, marker: Marker)
        fun onClusterClick(cluster: Cluster<MapsActivity.GoodsClusterItem>, marker: Marker)
    }

    private var listener: OnGoodsClusterClickListener? = null

    fun setOnGoodsClusterClickListener(listener: OnGoodsClusterClickListener?) {
        this.listener = listener
    }

    override fun onClusterItemRendered(clusterItem: MapsActivity.GoodsClusterItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        listener?.onClusterItemClick(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<MapsActivity.GoodsClusterItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        listener?.onClusterClick(cluster, marker)
    }
}
