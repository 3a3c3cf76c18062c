package kr.co.belrato.waug.ota.waus.adapters.search.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ListItemSearchEmptyBinding
import searchitems.ContentItem
import searchitems.EmptyContentItem
import viewholder.BindingViewHolder

/**
 * The "nothing found" row that a failed keyword search puts above the popular areas. Its text is
 * fixed in the layout, so binding has nothing to set.
 */
class WausSearchFooterDelegate : AdapterDelegate<ArrayList<ContentItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            ListItemSearchEmptyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<ContentItem>, position: Int): Boolean {
        return items[position] is EmptyContentItem
    }

    override fun onBindViewHolder(
        items: ArrayList<ContentItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }
}
