/*
 * Lets an adapter-delegates price list show this row for any EmptyModel entry. It inflates the
 * shared empty layout for each new holder, then makes that layout's icon and message visible each
 * time the row is bound.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsListEmptyBinding
import models.ASHotelDetailPriceListItem
import models.EmptyModel
import viewholder.BindingViewHolder

/**
 * The row shown while no price is left to list: the shared empty-list layout.
 */
class ASHotelDetailPriceListLoadingDelegate : AdapterDelegate<ArrayList<ASHotelDetailPriceListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateAsListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only the entry's type decides, so an EmptyModel at any position gets this row.
     */
    override fun isForViewType(items: ArrayList<ASHotelDetailPriceListItem>, position: Int): Boolean =
        items[position] is EmptyModel

    /**
     * If the holder or its binding is of another kind, the safe casts yield null and nothing is
     * set.
     */
    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        ((holder as? BindingViewHolder<*>)?.binding as? DelegateAsListEmptyBinding)?.run {
            // Both views are set visible on every bind, so the row shows them whatever the layout
            // itself declares.
            emptyIcon.visibility = View.VISIBLE
            emptyMessage.visibility = View.VISIBLE
        }
    }
}
