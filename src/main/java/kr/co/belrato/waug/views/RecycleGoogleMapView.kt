/*
 * MapView that runs its own create and resume steps, then keeps the map handed back by loadMap so
 * that resetMap can clear it later.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import maps.loadMap

class RecycleGoogleMapView(
    context: Context,
    attrs: AttributeSet?
) : MapView(context, attrs) {
    private var googleMap: GoogleMap?

    init {
        googleMap = null
    }

    fun initMap(terrainMap: Boolean = false, block: GoogleMap.() -> Unit) {
        onCreate(null)
        onResume()
        loadMap(terrainMap, {
            this@RecycleGoogleMapView.googleMap = this
            block()
        })
    }

    /** [initMap] with the plain (non-terrain) map. */
    fun init(block: GoogleMap.() -> Unit) = initMap(block = block)

    /**
     * Does nothing until the loadMap callback has stored a map.
     */
    fun resetMap() {
        googleMap?.clear()
        // MAP_TYPE_NONE stops base tiles from being drawn.
        googleMap?.mapType = GoogleMap.MAP_TYPE_NONE
    }
}
