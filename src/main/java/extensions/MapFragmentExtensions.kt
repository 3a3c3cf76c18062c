package extensions

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

/** Asks the fragment for its map and, once the map is ready, runs [block] on it. */
fun SupportMapFragment.initView(block: GoogleMap.() -> Unit) {
    getMapAsync { map -> map.block() }
}

/** [initView] for callers that pass the fragment as an argument. */
fun initMap(mapFragment: SupportMapFragment, block: GoogleMap.() -> Unit) = mapFragment.initView(block)
