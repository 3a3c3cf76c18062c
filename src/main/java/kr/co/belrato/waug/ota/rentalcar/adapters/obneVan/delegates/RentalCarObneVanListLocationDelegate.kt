/*
 * Renders the location row for a RentalCarAgencyDetailListLocationModel: the address with a copy
 * button, a fixed map preview with a pin at the obneVan's coordinates, and a button that opens the
 * full map. onBindViewHolder fills in the address, sets up the map through initMap, and subscribes
 * CopyAddressConsumer and OpenMapConsumer to the two buttons' click streams. resizeMapIcons
 * supplies the pin bitmap while the map is being set up.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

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
import viewholder.BindingViewHolder
import databinding.DelegateRentalCarAgencyDetailListLocationBinding
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.DrawableResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import models.RentalCarAgencyDetailListLocationModel
import models.RentalCarAgencyDetailListModel

class RentalCarObneVanListLocationDelegate : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    /**
     * Decodes the drawable resource and scales it to exactly width by height pixels, ignoring its
     * aspect ratio; filter set to false means nearest-neighbour sampling.
     */
    private fun resizeMapIcons(context: Context, iconId: Int, width: Int, height: Int): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(context.resources, iconId)
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateRentalCarAgencyDetailListLocationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int
    ): Boolean {
        return items[position] is RentalCarAgencyDetailListLocationModel
    }

    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val binding = viewHolder.binding as? DelegateRentalCarAgencyDetailListLocationBinding ?: return
        val context = binding.root.context

        // The cast throws if the item at bindingAdapterPosition is not a location model.
        val model = items[viewHolder.bindingAdapterPosition] as RentalCarAgencyDetailListLocationModel
        val obneVan = model.obneVan

        // Only a zero-length address hides both the text and the copy button, and then no copy
        // click is subscribed; an address of only whitespace is still shown.
        if (obneVan.address.isNotEmpty()) {
            binding.address.visibility = View.VISIBLE
            binding.btnCopyAddress.visibility = View.VISIBLE
            binding.address.text = obneVan.address

            binding.btnCopyAddress.clicksDelay()
                .subscribe(CopyAddressConsumer(context, obneVan))
        } else {
            binding.address.visibility = View.GONE
            binding.btnCopyAddress.visibility = View.GONE
        }

        // Disables the map view itself; scroll and zoom gestures are also turned off inside
        // initMap below.
        binding.viewMap.isEnabled = false
        // The map is configured with GoogleMap as the lambda receiver
        binding.viewMap.initMap {
            val options = MarkerOptions().apply {
                position(LatLng(obneVan.latitude, obneVan.longitude))
                // Puts the centre of the icon, not its bottom edge, on the coordinate.
                anchor(0.5f, 0.5f)

                // The pin is 16 by 22 dp, passed through dpToPixel before the bitmap is scaled.
                icon(
                    BitmapDescriptorFactory.fromBitmap(
                        resizeMapIcons(
                            context,
                            DrawableResources.mapPin,
                            16f.dpToPixel,
                            22f.dpToPixel
                        )
                    )
                )
            }
            addMarker(options)
            // Centres the camera on the same point as the marker, at zoom level 13.
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(obneVan.latitude, obneVan.longitude),
                    13f
                )
            )

            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomGesturesEnabled = false
        }

        binding.btnGoogleMap.clicksDelay()
            .subscribe(OpenMapConsumer(context, obneVan))
    }

}
