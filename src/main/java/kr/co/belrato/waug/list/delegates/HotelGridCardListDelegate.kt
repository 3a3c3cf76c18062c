/*
 * Renders grid-card hotel rows in a RecyclerView adapter built from adapter delegates. It claims
 * GridHotelItem entries and wraps a CardProductHotelGridBinding in a BindingViewHolder. On each
 * bind it passes the binding, the hotel, the current ASFilterManager filter and the click callback
 * to HotelCardBinder.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import models.GridHotelItem

import databinding.CardProductHotelGridBinding

import listitem.ListItem

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.components.card.product.HotelCardBinder

import filter.ASFilterManager

/**
 * onClickHotel defaults to null and is passed unchanged to HotelCardBinder on every bind.
 */
class HotelGridCardListDelegate(
    private val onClickHotel: ((item: ASHotelDTO) -> Unit)? = null
): AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(
        items: ArrayList<ListItem>,
        position: Int
    ): Boolean {
        return items[position] is GridHotelItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            CardProductHotelGridBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if(holder is BindingViewHolder<*>){
            val binding = holder.binding
            if(binding is CardProductHotelGridBinding){
                // The item is read at bindingAdapterPosition rather than the position argument,
                // and the cast holds because isForViewType accepts only GridHotelItem.
                val hotel = (items[holder.bindingAdapterPosition] as GridHotelItem).hotel
                // The filter is fetched from the singleton at each bind, so a rebound card sees
                // whatever filter is current at that moment.
                HotelCardBinder.bind(binding, hotel, ASFilterManager.getInstance().filter, onClickHotel)
            }
        }
    }
}
