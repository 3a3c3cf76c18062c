/*
 * Shows the empty-state view for the lowest-price section of the hotel detail list when the row
 * holds an ASHotelDetailInfoLowestPriceEmptyModel. The layout is inflated as it is. Binding reads
 * nothing from the model and only makes the icon and message visible.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import kr.co.belrato.waug.databinding.DelegateAsListEmptyBinding
import java.util.ArrayList
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoLowestPriceEmptyModel

class ASHotelDetailInfoLowestPriceEmptyDelegate : AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    /**
     * The shared DelegateAsListEmptyBinding layout is used, and nothing else is set on it here.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateAsListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoLowestPriceEmptyModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (viewHolder as? BindingViewHolder<*>)?.run {
            (this.binding as? DelegateAsListEmptyBinding)?.run {
                // Both views are set visible on every bind, so they show even if the layout or an
                // earlier use of the holder left them hidden.
                emptyIcon.visibility = View.VISIBLE
                emptyMessage.visibility = View.VISIBLE
            }
        }
    }
}
