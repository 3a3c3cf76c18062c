/*
 * Binds the recent-searches row as a nested list of saved filters; the row is recognised by the
 * RecentSearchItem type, imported under an alias. The inner adapter is built once per holder with
 * the item-click callback and a RecentListEmptyCallback. Each bind refills it with the model's
 * recentFilters.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsMainRecentBinding
import listitem.ListItem
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import adapters.HotelMainRecentItemListAdapter
import allstay.RecentSearchItem as HotelMainRecentListModel

class HotelMainRecentListDelegate(
    private val onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    internal val removedAll: () -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsMainRecentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // The empty callback captures this binding, so it checks this holder's own inner
                // adapter rather than another row's.
                recyclerView.adapter = HotelMainRecentItemListAdapter(onClickRecentItem,
                    RecentListEmptyCallback(this,this@HotelMainRecentListDelegate))
            })
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is HotelMainRecentListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegateAsMainRecentBinding)?.apply {
                val item = items[holder.bindingAdapterPosition] as HotelMainRecentListModel

                (recyclerView.adapter as HotelMainRecentItemListAdapter).apply {
                    putItems(item.recentFilters)
                }
            }
        }
    }
}
