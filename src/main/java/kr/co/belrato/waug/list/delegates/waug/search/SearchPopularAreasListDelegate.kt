/*
 * Renders the popular areas section of search as a row containing a nested RecyclerView. It reuses
 * SearchAreasListAdapter, the same adapter the keyword area row uses, and wires the Long click
 * callback into it once per holder. Each bind replaces the adapter's contents with the model's
 * areas.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.ListItemSearchPopularAreaBinding
import kr.co.belrato.waug.list.models.waug.search.SearchPopularAreasListModel
import kr.co.belrato.waug.search.adapters.SearchAreasListAdapter
import listitem.ListItem
import viewholder.BindingViewHolder

class SearchPopularAreasListDelegate(
    private val onClickItem: (Long) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemSearchPopularAreaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.recyclerView.adapter = SearchAreasListAdapter(onClickItem)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchPopularAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is ListItemSearchPopularAreaBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as SearchPopularAreasListModel

            binding.run {
                // The cast relies on onCreateViewHolder having attached a SearchAreasListAdapter
                // to this binding's recyclerView; the inner adapter is kept across binds and only
                // its items change.
                val adapter = recyclerView.adapter as SearchAreasListAdapter
                adapter.putItems(item.areas)
            }
        }
    }
}
