package maps

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

/**
 * Asks the view for its map; once the map is ready it is shown as terrain ([terrainMap]) or as the
 * normal road map, and [block] runs on it.
 */
fun MapView.loadMap(terrainMap: Boolean = false, block: GoogleMap.() -> Unit) {
    getMapAsync { map ->
        map.mapType = if (terrainMap) GoogleMap.MAP_TYPE_TERRAIN else GoogleMap.MAP_TYPE_NORMAL
        map.block()
    }
}
