/*
 * Binds the info-section row of the outer list, which shows one logo image per booking channel.
 * Each bind asks the model's channelInfo for four fixed channel keys. It passes each result to
 * setLogoImage, which either hides the matching ImageView or loads the image into it.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsMainInfoSectionBinding
import listitem.ListItem
import imageloader.loadImage
import allstay.HotelMainInfoSectionListModel

class HotelMainInfoSectionListDelegate :
    AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Visibility is set in both branches because view holders are recycled. A logo hidden for one
     * model must be shown again when a later model has a URL for it.
     */
    private fun setLogoImage(imageView: ImageView, urlString: String) {
        if (urlString.isEmpty()) {
            // GONE rather than INVISIBLE, so a missing logo takes no space in the layout.
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.loadImage(urlString)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsMainInfoSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is HotelMainInfoSectionListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegateAsMainInfoSectionBinding)?.apply {
                val item = items[holder.bindingAdapterPosition] as HotelMainInfoSectionListModel
                // An empty string from getChannelImage hides that logo. Any other value is loaded
                // as the image URL.
                setLogoImage(this.imgBooking, item.channelInfo.getChannelImage("bookingcom"))
                setLogoImage(this.imgAgoda, item.channelInfo.getChannelImage("agoda"))
                setLogoImage(this.imgExpedia, item.channelInfo.getChannelImage("expedia"))
                setLogoImage(this.imgCtrip, item.channelInfo.getChannelImage("ctrip"))
            }
        }
    }
}
