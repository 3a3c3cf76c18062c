package kr.co.belrato.waug.maps

import android.annotation.SuppressLint
import android.view.View

/**
 * Views stored here stay reachable until their field is set back to null.
 */
@SuppressLint("StaticFieldLeak")
object CachedMapViewInstance {
    // Cache view for map marker
    var viewMapMarker: View? = null

    // Cache view for map tour marker
    var viewMapActivityTourMarker: View? = null

    // Cache view for map tour selected marker
    var viewMapActivityTourSelectedMarker: View? = null
}
