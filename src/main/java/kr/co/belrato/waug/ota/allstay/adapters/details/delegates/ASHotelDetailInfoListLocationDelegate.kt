/*
 * Shows a location entry with the address underlined, a small fixed map, and two buttons. Bind
 * passes initMap a block that adds a scaled marker at the model's coordinates, moves the camera to
 * zoom 13 and turns off scroll and zoom gestures. onViewRecycled calls resetMap on the same view
 * when the holder is recycled. Clicks go through clicksDelay to AddressCopyConsumer and
 * MapOpenConsumer, each holding the bind-time context and model.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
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
import hj.DelegateAsHotelDetailInfoLocationBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLocationModel

class ASHotelDetailInfoListLocationDelegate :
    AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    /**
     * Decodes the drawable at its resource size, then scales it to exact pixel dimensions with
     * filtering off. Bind asks for 16 by 22 dp, converted to pixels by getDpToPixel.
     */
    private fun resizeMapIcons(context: Context, iconResId: Int, width: Int, height: Int): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(context.resources, iconResId)
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsHotelDetailInfoLocationBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding

            if (binding is DelegateAsHotelDetailInfoLocationBinding) {
                // resetMap pairs with the initMap call made in bind. It runs only for holders
                // whose binding is the location layout.
                binding.viewMap.resetMap()
            }
        }
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListLocationModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsHotelDetailInfoLocationBinding) {
                // This context is captured by the map block, used to decode the marker drawable,
                // and passed to both click consumers.
                val context = binding.getRoot().getContext()

                val model = items[holder.getBindingAdapterPosition()] as ASHotelDetailInfoListLocationModel?

                val addressText = binding.textAddress
                val content = SpannableString.valueOf(model!!.address())
                // The underline spans the whole address, from index 0 to its length. An empty
                // address gives an empty span.
                content.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                addressText.setText(content)

                val viewMap = binding.viewMap

                // The block runs with the map as receiver, so addMarker, moveCamera and
                // getUiSettings below act on it. model is already smart-cast to non-null by the
                // earlier !!.
                viewMap.initMap {
                    val markerOptions = MarkerOptions()
                    markerOptions.position(LatLng(model.latitude(), model.longitude()))
                    // An anchor of (0.5, 0.5) centres the icon on the coordinate, instead of the
                    // SDK's default bottom-centre anchor.
                    markerOptions.anchor(0.5f, 0.5f)
                    markerOptions.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            resizeMapIcons(
                                context,
                                DrawableRes2.ic_map_marker,
                                getDpToPixel(16f),
                                getDpToPixel(22f)
                            )
                        )
                    )
                    addMarker(markerOptions)
                    // moveCamera jumps straight to the position with no animation, centred on the
                    // same coordinates as the marker.
                    moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(model.latitude(), model.longitude()),
                            13f
                        )
                    )
                    // With both gestures off, drags and pinches inside the list do not pan or zoom
                    // this map.
                    getUiSettings().setScrollGesturesEnabled(false)
                    getUiSettings().setZoomGesturesEnabled(false)
                }

                // Copy puts model.address() on the clipboard. The map button launches MapActivity
                // with the entry's name and coordinates.
                binding.btnCopyAddress.clicksDelay()
                    .subscribe(AddressCopyConsumer<Unit>(context, model))
                binding.btnGoogleMap.clicksDelay()
                    .subscribe(MapOpenConsumer<Unit>(context, model))
            }
        }
    }
}
