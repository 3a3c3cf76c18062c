/*
 * Shows a row of circular popular-area entries and reports which area was tapped. The inner
 * CirclePopularAreaListAdapter is created once per row view without any callback. Each bind
 * converts the model's areas into adapter items and passes a click listener that works by
 * position. That listener indexes back into model.areas, so the adapter's items must keep the same
 * order as the areas.
 */
package kr.co.belrato.waug.list.delegates.ota.hotel.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.adapter.CirclePopularAreaListAdapter
import kr.co.belrato.waug.databinding.DelegateCirclePopularAreasBinding
import kr.co.belrato.waug.list.models.DelegateItem
import kr.co.belrato.waug.list.models.ota.hotel.main.HotelMainCircleAreasListModel
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class HotelMainCircleAreasListDelegate(
    private val onPopularItemClick: (ASPopularAreaModel) -> Unit
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateCirclePopularAreasBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            recyclerView.apply {
                // No click handler is given here; it arrives with each setItems call in
                // onBindViewHolder.
                adapter = CirclePopularAreaListAdapter()
            }
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is HotelMainCircleAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder with a different binding is skipped.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateCirclePopularAreasBinding) {
            val binding = holder.binding as DelegateCirclePopularAreasBinding
            val model = items[holder.bindingAdapterPosition] as HotelMainCircleAreasListModel
            val adapter = binding.recyclerView.adapter as CirclePopularAreaListAdapter

            // Each area becomes an item with only its image URL and name, in the same order as
            // model.areas.
            adapter.setItems(model.areas.map {
                with(it) {
                    // Example: for areas [A, B, C], tapping the second item gives selectedPosition
                    // 1 and onPopularItemClick receives B; the lambda captures the model from this
                    // bind.
                    CirclePopularAreaListAdapter.Item(
                        imageUrl,
                        name
                    )
                }
            }) { selectedPosition ->
                onPopularItemClick(model.areas[selectedPosition])
            }
        }
    }
}
