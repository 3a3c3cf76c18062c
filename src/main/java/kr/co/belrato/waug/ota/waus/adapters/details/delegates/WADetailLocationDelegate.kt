/*
 * Fills the location section of an accommodation detail list from a LocationItem. A bind
 * underlines the address, sets up the map with one scaled marker and a camera at zoom 13 with
 * scrolling and zooming turned off, and subscribes the copy-address and open-map buttons.
 * onViewRecycled calls resetMap on the map view whenever a location holder is recycled.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsHotelDetailInfoLocationBinding
import models.DetailItem
import models.LocationItem
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.MapActivity

class WADetailLocationDelegate : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * Decodes the drawable at full size, then scales it to exactly width by height pixels; filter
     * false means no bilinear smoothing while scaling.
     */
    private fun resizeMapIcons(context: Context, image: Int, width: Int, height: Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, image).let {
            Bitmap.createScaledBitmap(it, width, height, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) =
        BindingViewHolder(
            DelegateAsHotelDetailInfoLocationBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * Holders from other delegates pass through; only location bindings get resetMap.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        (holder as? BindingViewHolder<*>)?.binding?.run {
            if (this is DelegateAsHotelDetailInfoLocationBinding) {
                viewMap.resetMap()
            }
        }
    }

    override fun isForViewType(
        items: ArrayList<DetailItem>,
        position: Int
    ) = items[position] is LocationItem

    /**
     * The index argument is unused; the entry comes from bindingAdapterPosition, and the cast
     * holds because isForViewType matched LocationItem.
     */
    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        index: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateAsHotelDetailInfoLocationBinding) {
            holder.binding.apply {
                val context = root.context
                val dto = (items[holder.bindingAdapterPosition] as LocationItem).detail

                // The underline spans the whole address, from 0 to its length.
                textAddress.text = SpannableString.valueOf(dto.details.address).apply {
                    setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                viewMap.initMap {
                    addMarker(
                        MarkerOptions().apply {
                            position(LatLng(dto.latitude, dto.longitude))
                            // Anchoring at 0.5, 0.5 centres the icon on the coordinate instead of
                            // pinning its bottom edge there.
                            anchor(0.5F, 0.5F)
                            icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    resizeMapIcons(context, DrawableRes2.icMapMarker, 16F.dpToPixel, 22F.dpToPixel)
                                )
                            )
                        }
                    )

                    // The camera centres on the same coordinate as the marker at zoom level 13.
                    moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(dto.latitude, dto.longitude),
                            13F
                        )
                    )

                    // With scroll and zoom gestures off, the map stays fixed on the marker inside
                    // the scrolling list.
                    uiSettings.setScrollGesturesEnabled(false)
                    uiSettings.setZoomGesturesEnabled(false)
                }

                btnCopyAddress.clicksDelay().subscribe {
                    // The copied text is the same address string shown underlined above.
                    context.addToClipboard(dto.details.address)
                }

                btnGoogleMap.clicksDelay().subscribe {
                    // MapActivity receives the accommodation name and coordinates.
                    MapActivity.Launcher.launch(context, dto.name, dto.latitude, dto.longitude)
                }
            }
        }
    }

}
