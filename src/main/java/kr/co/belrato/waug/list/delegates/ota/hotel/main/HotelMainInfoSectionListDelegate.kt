/*
 * Shows the hotel main list's section of booking-channel logos. The layout is inflated with no
 * setup. Each bind asks the model's info for four channel images by fixed key and hands each URL
 * to setLogoImage. That helper hides the logo's view on an empty string and loads the image
 * otherwise. Visibility is set in both branches, so a recycled view never keeps a previous row's
 * visibility.
 */
package kr.co.belrato.waug.list.delegates.ota.hotel.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.databinding.DelegateAsMainInfoSectionBinding
import kr.co.belrato.waug.list.models.DelegateItem
import kr.co.belrato.waug.list.models.ota.hotel.main.HotelMainInfoSectionListModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.BindingViewHolder

class HotelMainInfoSectionListDelegate : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainInfoSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is HotelMainInfoSectionListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder with a different binding is skipped.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateAsMainInfoSectionBinding) {
            val binding = holder.binding as DelegateAsMainInfoSectionBinding
            // Uses bindingAdapterPosition, not the position parameter, to pick the model.
            val model = items[holder.bindingAdapterPosition] as HotelMainInfoSectionListModel
            with(binding) {
                // Each logo is handled on its own, so any subset of the four can be hidden; an
                // empty agoda URL hides only imgAgoda.
                imgBooking.setLogoImage(model.info.getChannelImage("bookingcom"))
                imgAgoda.setLogoImage(model.info.getChannelImage("agoda"))
                imgExpedia.setLogoImage(model.info.getChannelImage("expedia"))
                imgCtrip.setLogoImage(model.info.getChannelImage("ctrip"))
            }
        }
    }

    // Hides the logo when the channel has no image, otherwise shows and loads it
    private fun ImageView.setLogoImage(imageUrl: String) {
        if (imageUrl.isEmpty()) {
            // GONE also removes the logo from layout, so the remaining logos take its space, and
            // no load is attempted.
            this.visibility = View.GONE
        } else {
            // Restored before loading because a recycled ImageView may still be GONE from an
            // earlier bind.
            this.visibility = View.VISIBLE
            ImageLoader.load(context, imageUrl, this, false, false)
        }

    }
}
