/*
 * Shows a row of booking-channel logos, one ImageView for each of four channel keys, taking each
 * URL from the ASMainInfoSectionModel's data. The holder needs no nested adapter, so all the work
 * is done at bind time.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsMainInfoSectionBinding
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainInfoSectionModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader

class ASMainInfoSectionDelegate : AdapterDelegate<ArrayList<ASMainModel>>() {

    /**
     * An empty URL hides the view, so only channels that have an image take up space in the row.
     */
    private fun setLogoImage(view: ImageView, url: String) {
        when (url.isEmpty()) {
            true -> view.visibility = View.GONE
            false -> {
                // Visibility is set again because holders are recycled, and a view hidden for one
                // row must reappear for the next.
                view.visibility = View.VISIBLE
                // The logo is loaded without resizing to the target or center-cropping.
                ImageLoader.load(view.context, url, view, isResizeToTarget = false, isCenterCrop = false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DelegateAsMainInfoSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { BindingViewHolder(it) }
    }

    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int): Boolean {
        return items[position] is ASMainInfoSectionModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // If the holder or binding is not this section's type, the safe casts skip the bind.
        with(holder as? BindingViewHolder<*>?) {
            with(this?.binding as? DelegateAsMainInfoSectionBinding?) {
                this?.let { binding ->
                    with(items[holder.bindingAdapterPosition] as ASMainInfoSectionModel) {
                        // Each channel key is looked up on its own, so a missing logo for one
                        // channel hides only that view.
                        setLogoImage(binding.imgBooking, data.getChannelImage("bookingcom"))
                        setLogoImage(binding.imgAgoda, data.getChannelImage("agoda"))
                        setLogoImage(binding.imgExpedia, data.getChannelImage("expedia"))
                        setLogoImage(binding.imgCtrip, data.getChannelImage("ctrip"))
                    }
                }
            }
        }
    }
}
