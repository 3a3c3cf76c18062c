/*
 * Binds an ordered goods item's address and location into the locate view. The address label, text
 * and copy action are shown only when the address is non-empty. A non-interactive map with one
 * marker is shown only when the goods yields a coordinate. Taps on the copy text and the full
 * button go to optional callbacks.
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

import databinding.LocateViewBinding

import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.models.latLng
import kr.co.belrato.waug.extensions.utils.clicksDelay

// Map marker icon scaled to 16x22 dp
private fun getMapIcon(context: Context): BitmapDescriptor {
    // Decodes the marker drawable at its resource size and then scales it, without filtering, to
    // 16 by 22 dp converted to pixels, so the icon keeps that size on every screen density.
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

fun LocateViewBinding.setView(
    goods: OrderGoodsDetailDTO.Goods,
    onCopyAddress: (() -> Unit)?,
    onFullClick: (() -> Unit)?
) {
    // All three address views are hidden or shown together, so the copy action appears only when
    // there is address text to copy.
    if (goods.address.isEmpty()) {
        labelAddress.visibility = View.GONE
        textAddress.visibility = View.GONE
        textCopyAddress.visibility = View.GONE
    } else {
        labelAddress.visibility = View.VISIBLE
        textAddress.visibility = View.VISIBLE
        textCopyAddress.visibility = View.VISIBLE
        textAddress.text = goods.address
    }

    val location = goods.latLng
    // A null location collapses the whole map container. The click handlers below are still
    // attached in either case.
    if (location != null) {
        layoutMap.visibility = View.VISIBLE

        mapView.initMap {
            val markerOptions = MarkerOptions()
            markerOptions.position(location)
            // Anchoring at 0.5, 0.5 centres the icon on the coordinate, rather than using the Maps
            // default that puts the icon's bottom centre there.
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.icon(
                getMapIcon(
                    root.context
                )
            )
            addMarker(
                markerOptions
            )
            // Zoom is fixed at 13. Because scroll and zoom gestures are turned off just below, the
            // user cannot move the map away from the marker.
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    location, 13f
                )
            )

            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomGesturesEnabled = false
        }


    } else {
        layoutMap.visibility = View.GONE
    }
    // Both taps are subscribed on every call, even when a callback is null. A null callback makes
    // its tap do nothing.
    textCopyAddress.clicksDelay().subscribe {
        onCopyAddress?.invoke()
    }
    btnFull.clicksDelay().subscribe {
        onFullClick?.invoke()
    }
}
