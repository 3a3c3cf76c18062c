/*
 * Supplies the header row type to the search list's delegates manager. isForViewType claims
 * positions that hold a HeaderContentItem, and onCreateViewHolder inflates the fixed layout into a
 * BindingViewHolder. onBindViewHolder leaves the view as inflated.
 */
package kr.co.belrato.waug.ota.waus.adapters.search.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateWausSearchHeaderBinding
import searchitems.ContentItem
import searchitems.HeaderContentItem
import viewholder.BindingViewHolder

/**
 * The title row above the popular areas. Its text is fixed in the layout, so binding has nothing
 * to set.
 */
class WausSearchHeaderDelegate : AdapterDelegate<ArrayList<ContentItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing false for attachToParent leaves adding the view to RecyclerView, which does it
        // itself.
        return BindingViewHolder(
            DelegateWausSearchHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<ContentItem>, position: Int): Boolean {
        // The match is by type alone, so every HeaderContentItem in the list, however many, gets
        // this row.
        return items[position] is HeaderContentItem
    }

    override fun onBindViewHolder(
        items: ArrayList<ContentItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }
}
