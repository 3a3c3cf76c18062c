/*
 * Binds tour data to the screen: a list section that is hidden when empty, and map helpers for a
 * RecycleGoogleMapView or a SupportMapFragment inside a FragmentContainerView. Both map helpers
 * pass the locations to GoogleMap.setTours, and only the fragment variant makes markers selectable
 * and handles map taps. GoogleMap.setTours adds one numbered marker per location and joins several
 * locations with a dashed line. It fits the camera once the map has loaded, then turns marker taps
 * back into the location's sortNo using the order in which markers were added.
 */
package kr.co.belrato.waug.components.tours

import adapter.TourCourseAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import databinding.TourViewBinding
import extensions.initView
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.activities.tours.TourDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourLocationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.getMapActivityTourMarker
import kr.co.belrato.waug.extensions.utils.getMapActivityTourSelectedMarker
import kr.co.belrato.waug.views.RecycleGoogleMapView

fun TourViewBinding.bindData(
    tourCourses: List<TourDTO>,
    onClickTour: (id: Long, url: String) -> Unit
) {
    // An empty list hides the whole section, but the adapter is still assigned.
    root.visibility = if (tourCourses.isNotEmpty()) View.VISIBLE else View.GONE
    recycler.adapter = TourCourseAdapter(tourCourses, onClickTour)
}

fun RecycleGoogleMapView.setTours(
    locations: List<TourLocationDTO>,
    onClickMarker: ((sortNo: Int) -> Unit)? = null
) {
    // With no locations the map stays hidden and is never initialised.
    if (locations.isEmpty()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        initMap(true) {
            // Markers here are not selectable and no map-tap handler is passed.
            this.setTours(context, locations, false, onClickMarker)
        }
    }
}

fun FragmentContainerView.setTours(
    locations: List<TourLocationDTO>,
    onClickMarker: (sortNo: Int) -> Unit,
    onClickMap: () -> Unit
) {
    (this.getFragment<SupportMapFragment>()).initView {
        // This variant always enables selection and forwards both marker and map taps.
        this.setTours(
            context,
            locations,
            true,
            onClickMarker,
            onClickMap
        )
    }
}

@SuppressLint("PotentialBehaviorOverride")
fun GoogleMap.setTours(
    context: Context,
    locations: List<TourLocationDTO>,
    selectable: Boolean,
    onClickMarker: ((sortNo: Int) -> Unit)? = null,
    onClickMap: (() -> Unit)? = null
) {
    // Markers are appended in the same order as locations, and the click handler depends on that
    // order to map a marker back to its location.
    val markers = ArrayList<Marker>()
    val latLngs = LatLngBounds.Builder()
    // A single location gets only a marker, with no line and no bounds; markers.size is then 1, so
    // the camera uses the fixed-zoom branch.
    if (locations.size == 1) {
        val location = locations.first()
        val latLng = LatLng(location.latitude, location.longitude)
        val option = MarkerOptions()
            .position(latLng)
            .anchor(0.5f, 0.5f)
            .icon(getMapActivityTourMarker(location.sortNo, context))
        // The tag keeps sortNo so the click handlers can rebuild the marker's icon later.
        this.addMarker(option)?.run { tag = location.sortNo; markers.add(this) }
    } else {
        // The line runs through the locations in list order, drawn as 4dp dashes with 4dp gaps at
        // a width of 2dp.
        val polylineOption = PolylineOptions()
            .addAll(locations.map { LatLng(it.latitude, it.longitude) })
            .pattern(
                listOf<PatternItem>(
                    Dash(getDpToPixel(4f).toFloat()),
                    Gap(getDpToPixel(4f).toFloat())
                )
            )
            .width(getDpToPixel(2f).toFloat())
            .color(ContextCompat.getColor(context, R.color.text_primary))
        this.addPolyline(polylineOption)

        locations.forEach { location ->
            val latLng = LatLng(location.latitude, location.longitude)
            MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .icon(getMapActivityTourMarker(location.sortNo, context))
                .let {
                    this.addMarker(it)?.run {
                        tag = location.sortNo
                        markers.add(this)
                    }
                }
            // Every point is added to the bounds so the camera can frame all of them.
            latLngs.include(latLng)
        }
    }
    // The camera move waits until the map has loaded, because bounds-based updates need the map's
    // laid-out size.
    this.setOnMapLoadedCallback {
        // One marker centres it at zoom 13; otherwise the view fits the bounds of all points with
        // 48dp of padding.
        if (markers.size == 1) {
            this.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    markers.first().position,
                    13f
                )
            )
        } else {
            this.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngs.build(),
                    getDpToPixel(48f)
                )
            )
        }
    }
    // When selectable, the tapped marker gets the selected icon and every other marker gets the
    // normal one; a missing tag falls back to 0.
    this.setOnMarkerClickListener { marker ->
        if (selectable) {
            markers.forEach { m ->
                val sortNum = (m.tag as? Int) ?: 0
                m.setIcon(
                    if (marker.id == m.id) {
                        getMapActivityTourSelectedMarker(sortNum, context)
                    } else getMapActivityTourMarker(sortNum, context)
                )
            }
        }
        // The marker's index selects its location, so tapping the second marker reports
        // locations[1].sortNo; returning true skips the map's default marker behaviour.
        onClickMarker?.invoke(locations[markers.indexOf(marker)].sortNo)
        true
    }

    // A tap on empty map resets every marker to the normal icon when selectable, then notifies
    // onClickMap.
    this.setOnMapClickListener {
        if (selectable) {
            markers.forEach { m ->
                val sortNum = (m.tag as? Int) ?: 0
                m.setIcon(getMapActivityTourMarker(sortNum, context))
            }
        }
        onClickMap?.invoke()
    }
}
