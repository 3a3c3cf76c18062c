/*
 * Extends ClusterManager to install MapClusterRenderer and to wire map gestures. Tapping an item
 * centers the camera on it and passes it to onClickClusterItem, tapping a cluster zooms one level
 * in on it, and a map tap calls onMapClick. drawMarkers clears the current markers and sends the
 * new items to the renderer in batches.
 */
package kr.co.belrato.waug.maps

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import kr.co.belrato.core.data.model.bases.BaseClusterItemModel

@SuppressLint("PotentialBehaviorOverride")
class WaugClusterManager<T : BaseClusterItemModel> constructor(
    context: Context,
    clusterTextResId: Int,
    private val googleMap: GoogleMap,
    onClickClusterItem: (ClusterItem<T>) -> Unit,
    onMapClick: () -> Unit
) : ClusterManager<ClusterItem<T>>(context, googleMap) {

    init {

        // The renderer gets this manager so that its clear and put methods act on the same item
        // set.
        setRenderer(MapClusterRenderer(context, clusterTextResId, googleMap, this))

        setOnClusterItemClickListener {

            googleMap.animateCamera(
                CameraUpdateFactory.newLatLng(
                    LatLng(it.position.latitude, it.position.longitude)
                )
            )

            onClickClusterItem(it)

            // Returning true consumes the tap, so the map does not run its own default marker
            // behavior.
            true
        }

        setOnClusterClickListener { cluster ->

            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(cluster.position.latitude, cluster.position.longitude),
                    googleMap.cameraPosition.zoom + 1
                )
            )

            true
        }

        // Camera-idle events re-cluster the items, and marker taps reach the click listeners
        // above.
        googleMap.setOnCameraIdleListener(this)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener { onMapClick() }
    }

    @SuppressLint("PotentialBehaviorOverride")
    fun drawMarkers(
        items: ArrayList<T>,
        onPutItems: () -> Unit
    ) {

        (renderer as MapClusterRenderer<T>).apply {
            clearOnlyMarkers()
            putItems(items, onPutItems)
        }

        // Registers this manager again in case another listener has since been set on the map.
        googleMap.setOnCameraIdleListener(this)
        googleMap.setOnMarkerClickListener(this)
    }
}
