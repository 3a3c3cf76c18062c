/*
 * Binds a LocationModel into the V2 locate view. If the model has no address and no coordinates at
 * all, the whole view is hidden and nothing else is bound. Otherwise a header title is bound,
 * defaulting to the goods location string, and the address views and map follow the same
 * show-or-hide rules. Copy and full-view taps go to callbacks that default to null.
 */
package kr.co.belrato.waug.components.locate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

import databinding.LocateV2ViewBinding

import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.components.header.bindData
import kr.co.belrato.waug.components.locate.model.LocationModel
import kr.co.belrato.waug.extensions.utils.clicksDelay

// Map marker icon scaled to 16x22 dp
private fun getMapIcon(context: Context): BitmapDescriptor {
    // Decodes the marker drawable and scales it without filtering to 16 by 22 dp in pixels, so the
    // icon size does not depend on the drawable's own dimensions.
    val mapIcons = BitmapDescriptorFactory.fromBitmap(
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(context.resources, DrawableRes2.ic_location_marker),
            16f.dpToPixel,
            22f.dpToPixel,
            false
        )
    )
    return mapIcons
}

fun LocateV2ViewBinding.setView(
    data: LocationModel,
    title: String = root.context.getString(StringResources.goods_location),
    onCopyAddress: (() -> Unit)? = null,
    onFullClick: (() -> Unit)? = null
) {
    // The early return leaves the header, address, map and taps unbound. For example,
    // LocationModel(latitude = "x", longitude = "y") passes this check but yields a null latLng.
    // The view then stays visible with both the map and the address hidden.
    if (data.isDataEmpty()) {
        root.visibility = View.GONE
        return
    }
    // Visibility is set explicitly, so a hidden state left over from an earlier call on the same
    // binding does not persist.
    root.visibility = View.VISIBLE

    layoutHeader.bindData(2, title)

    // The label, text and copy action are toggled together, so copy is offered only when there is
    // an address to copy.
    if (data.address.isEmpty()) {
        labelAddress.visibility = View.GONE
        textAddress.visibility = View.GONE
        textCopyAddress.visibility = View.GONE
    } else {
        labelAddress.visibility = View.VISIBLE
        textAddress.visibility = View.VISIBLE
        textCopyAddress.visibility = View.VISIBLE

        textAddress.text = data.address
    }

    val location = data.latLng
    // latLng is recomputed from the strings on each access, so it is read once here and reused
    // inside the map callback.
    if (location != null) {
        layoutMap.visibility = View.VISIBLE

        viewMap.init {
            val markerOptions = MarkerOptions()
            markerOptions.position(location)
            // Centres the icon on the coordinate instead of using the default bottom-centre
            // anchor.
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.icon(getMapIcon(root.context))
            addMarker(markerOptions)
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    location, 13f
                )
            )

            // With a fixed zoom of 13 and both gestures off, the map stays framed on the single
            // marker.
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomGesturesEnabled = false
        }


    } else {
        layoutMap.visibility = View.GONE
    }
    // Taps are subscribed even when a callback is null, and a null callback makes the tap do
    // nothing.
    textCopyAddress.clicksDelay().subscribe {
        onCopyAddress?.invoke()
    }
    btnFull.clicksDelay().subscribe {
        onFullClick?.invoke()
    }
}
