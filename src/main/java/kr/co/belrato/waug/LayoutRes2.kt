package kr.co.belrato.waug

import androidx.annotation.LayoutRes

/** Layout resources the map marker views are inflated from. */
object LayoutRes2 {
    @LayoutRes val viewMapMarker: Int = R.layout.map_marker
    @LayoutRes val viewMapActivityTourMarker: Int = R.layout.map_activity_tour_marker
    @LayoutRes val viewMapActivityTourSelectedMarker: Int = R.layout.map_activity_tour_selected_marker
}
