/*
 * Renders a list row holding a nested RecyclerView of area keywords for search results. A
 * SearchAreasListAdapter is created once per view holder and carries the click callback, which
 * receives a Long. Each bind then only pushes the current model's keywords into that same adapter.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.ListItemSearchAreasBinding
import kr.co.belrato.waug.list.models.waug.search.SearchAreasListModel
import kr.co.belrato.waug.search.adapters.SearchAreasListAdapter
import listitem.ListItem
import viewholder.BindingViewHolder

class SearchAreasListDelegate(
    private val onItemClick: (Long) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemSearchAreasBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Attaching the adapter at creation rather than at bind means recycled holders keep
        // reusing it, and the cast in onBindViewHolder depends on it being set here.
        binding.recyclerView.adapter = SearchAreasListAdapter(onItemClick)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders with any other binding are left untouched; after this check, holder.binding is
        // smart-cast to ListItemSearchAreasBinding.
        if (holder is BindingViewHolder<*> && holder.binding is ListItemSearchAreasBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as SearchAreasListModel
            val adapter = binding.recyclerView.adapter as SearchAreasListAdapter
            adapter.putItems(item.keywords)
        }
    }
}
