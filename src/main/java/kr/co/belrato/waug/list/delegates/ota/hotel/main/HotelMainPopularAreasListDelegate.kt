/*
 * Shows a list of popular areas inside one row of the hotel main list. The inner
 * HotelMainPopularAreaItemListAdapter is built once per row view with the click callback, so taps
 * pass from that adapter straight to onPopularItemClick. Each bind only hands model.areas to
 * putItems.
 */
package kr.co.belrato.waug.list.delegates.ota.hotel.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.databinding.DelegateAsMainPopularBinding
import kr.co.belrato.waug.list.delegates.ota.hotel.main.adapters.HotelMainPopularAreaItemListAdapter
import kr.co.belrato.waug.list.models.DelegateItem
import kr.co.belrato.waug.list.models.ota.hotel.main.HotelMainPopularAreasListModel
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class HotelMainPopularAreasListDelegate(
    private val onPopularItemClick: (ASPopularAreaModel) -> Unit
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainPopularBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            recyclerView.apply {
                // The callback is bound at creation, unlike the circle-area delegate, which passes
                // its listener on every bind.
                adapter = HotelMainPopularAreaItemListAdapter(onPopularItemClick)
            }
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is HotelMainPopularAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder with a different binding is skipped.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateAsMainPopularBinding) {
            val binding = holder.binding as DelegateAsMainPopularBinding
            // Uses bindingAdapterPosition, not the position parameter, to pick the model.
            val model = items[holder.bindingAdapterPosition] as HotelMainPopularAreasListModel
            // The cast holds only because onCreateViewHolder installed this adapter type on the
            // same RecyclerView.
            val adapter = binding.recyclerView.adapter as HotelMainPopularAreaItemListAdapter

            adapter.putItems(model.areas)
        }
    }
}
