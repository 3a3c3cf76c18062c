/*
 * Renders the header row of the price list. It claims items that are
 * ASHotelDetailPriceListHeaderModel and fills a nested RecyclerView with an
 * ASHotelDetailRoomAttrAdapter over the model's roomAttrList. The click callback comes from the
 * outer adapter, which uses it to rebuild the price rows.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.ListItemAsHotelDetailPriceListHeaderBinding

import kr.co.belrato.waug.ota.allstay.adapters.details.prices.ASHotelDetailRoomAttrAdapter

import models.ASHotelDetailPriceListHeaderModel
import models.ASHotelDetailPriceListItem

class ASHotelDetailPriceListHeaderDelegate(
    private val onAttrItemClick: () -> Unit,
) : AdapterDelegate<ArrayList<ASHotelDetailPriceListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            ListItemAsHotelDetailPriceListHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
    ): Boolean {
        // Matching on type is what keeps the header as its own view type separate from the price
        // rows.
        return items[position] is ASHotelDetailPriceListHeaderModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? ListItemAsHotelDetailPriceListHeaderBinding)?.run {
                // Reads the item at the holder's current adapter position instead of the passed
                // position.
                val model = items[holder.bindingAdapterPosition] as ASHotelDetailPriceListHeaderModel
                // A new nested adapter is created on every bind, so rebinding the header redraws
                // the attribute list from the current flags.
                rvRoomAttr.adapter =
                    ASHotelDetailRoomAttrAdapter(
                        model.roomAttrList,
                        onAttrItemClick
                    )
            }
        }
    }
}
