/*
 * Shows the hotel main list's row of recent entries and reports when the row has been emptied. The
 * inner adapter is created once per row view with the activity, the click callback that yields an
 * ASRequiredFilterModel, and a trailing lambda. That lambda checks the adapter's itemCount and
 * calls removedAll when it reaches zero. Each bind only passes model.items to putItems.
 */
package kr.co.belrato.waug.list.delegates.ota.hotel.main

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.databinding.DelegateAsMainRecentBinding
import kr.co.belrato.waug.list.delegates.ota.hotel.main.adapters.HotelMainRecentItemListAdapter
import kr.co.belrato.waug.list.models.DelegateItem
import kr.co.belrato.waug.list.models.ota.hotel.main.HotelMainRecentListModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.util.BindingViewHolder

class HotelMainRecentListDelegate(
    private val activity: Activity,
    private val onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    private val removedAll: () -> Unit
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainRecentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            recyclerView.apply {
                // The trailing lambda looks the adapter up through recyclerView.adapter when it
                // runs, since the adapter does not exist yet while its constructor arguments are
                // built.
                adapter = HotelMainRecentItemListAdapter(
                    activity,
                    onClickRecentItem
                ) {
                    // Notify once the last recent item has been removed
                    if ((recyclerView.adapter as HotelMainRecentItemListAdapter).itemCount == 0) {
                        // Example: with two items, removing one leaves itemCount 1 and nothing
                        // fires; removing the second leaves 0 and removedAll is called.
                        removedAll()
                    }
                }
            }
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is HotelMainRecentListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder with a different binding is skipped.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateAsMainRecentBinding) {
            val binding = holder.binding as DelegateAsMainRecentBinding
            // Uses bindingAdapterPosition, not the position parameter, to pick the model.
            val model = items[holder.bindingAdapterPosition] as HotelMainRecentListModel
            val adapter = binding.recyclerView.adapter as HotelMainRecentItemListAdapter

            // Only the item list changes per bind; the activity and callbacks stay as set when the
            // row view was created.
            adapter.putItems(model.items)
        }
    }
}
