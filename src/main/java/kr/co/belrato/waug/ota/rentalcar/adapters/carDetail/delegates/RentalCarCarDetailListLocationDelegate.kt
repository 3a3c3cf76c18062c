/*
 * Renders the pickup-location row of the car detail list. It shows the agency's address with a
 * copy button, a small map preview centred on the agency's coordinates with a scaled marker icon,
 * and a button that opens a full map screen. onBindViewHolder reads all of this from the item's
 * agency. resizeMapIcons is a helper used only while building the marker.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListLocationBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.DrawableResources
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.MapActivity
import models.CarDetailItem
import models.RentalCarCarDetailListLocationModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListLocationDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    // Resize mapMarkerIcon
    private fun resizeMapIcons(context: Context, resId: Int, width: Int, height: Int): Bitmap {
        // decodeResource loads the drawable bitmap, and createScaledBitmap resizes it to exactly
        // width by height pixels; passing false for the filter turns off bilinear smoothing.
        val imageBitmap = BitmapFactory.decodeResource(context.resources, resId)
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = BindingViewHolder(DelegateRentalCarCarDetailListLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListLocationModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListLocationBinding ?: return

        val context = binding.root.context
        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListLocationModel
        val agency = item.agency
        // The else branch sets GONE explicitly because a recycled holder may still show the
        // VISIBLE state from an earlier agency. No copy button is shown for an empty address.
        if (agency.address.isNotEmpty()) {
            binding.textAddress.visibility = View.VISIBLE
            binding.btnCopyAddress.visibility = View.VISIBLE
            binding.textAddress.text = agency.address

            binding.btnCopyAddress.clicksDelay().subscribe {
                context.addToClipboard(agency.address)
            }
        } else {
            binding.textAddress.visibility = View.GONE
            binding.btnCopyAddress.visibility = View.GONE
        }

        // Google Map 붙이기
        binding.viewMap.isEnabled = false
        // The block passed to init calls map members such as uiSettings, addMarker and moveCamera,
        // and turns gestures off so that dragging over the preview neither pans nor zooms the map.
        binding.viewMap.init {
            uiSettings.setAllGesturesEnabled(false)
            val brandLatLng = LatLng(agency.latitude, agency.longitude)
            // An anchor of 0.5, 0.5 places the icon's centre, not its bottom edge, on the
            // coordinates. The icon is scaled to 16 by 22 dp, converted to pixels by getDpToPixel.
            addMarker(MarkerOptions().position(brandLatLng).anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(context, DrawableResources.mapMarker, getDpToPixel(16F), getDpToPixel(22F)))))
            // Zoom 13 is on the standard map zoom scale, where each step up doubles the
            // magnification.
            moveCamera(CameraUpdateFactory.newLatLngZoom(brandLatLng, 13F))
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomGesturesEnabled = false
        }

        // The full map screen receives the agency's name and coordinates, so it can be opened even
        // though the preview ignores touches.
        binding.btnGoogleMap.clicksDelay().subscribe {
            MapActivity.launch(context, agency.name, agency.latitude, agency.longitude)
        }
    }
}
