/*
 * This is an adapterdelegates4 delegate. The list adapter asks isForViewType which delegate owns a
 * position, then calls that delegate's onCreateViewHolder and onBindViewHolder for those rows.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.ListItemSearchEmptyBinding
import kr.co.belrato.waug.list.models.waug.search.SearchEmptyListModel
import listitem.ListItem
import viewholder.BindingViewHolder

/**
 * The "nothing found" row of a search. Its text is fixed in the layout, so binding has nothing
 * to set.
 */
class SearchEmptyListDelegate : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The layout is inflated against parent without attaching it (false), so the RecyclerView
        // adds the view itself while the layout params still come from the parent.
        val binding = ListItemSearchEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchEmptyListModel
    }

    /**
     * Left empty because nothing in the row ever changes, so a recycled holder needs no reset.
     */
    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }
}
