/*
 * Serves two kinds of suggestion entries with one text layout. isForViewType claims both
 * PopularTitleItem and EmptyItem, and the bind step picks the string resource by which of the two
 * the entry is.
 */
package kr.co.belrato.waug.ota.allstay.adapters.suggest.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsSuggestTitleBinding
import kr.co.belrato.waug.R
import listitem.ListItem
import suggestlist.EmptyItem
import suggestlist.PopularTitleItem
import viewholder.BindingViewHolder

/**
 * The text rows of the suggestion list: the title above the popular areas, and the notice that
 * a search found nothing ([EmptyItem]).
 */
internal class ASSuggestTitleDelegate : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateAsSuggestTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) =
        items[position] is PopularTitleItem || items[position] is EmptyItem

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder not built by this delegate is left as it is.
        val binding = (holder as? BindingViewHolder<*>)?.binding as? DelegateAsSuggestTitleBinding ?: return
        // The text comes from resources, not from the item. Anything that is not an EmptyItem gets
        // the popular title, and here that can only be a PopularTitleItem.
        binding.title.setText(
            if (items[holder.bindingAdapterPosition] is EmptyItem) R.string.as_suggest_empty
            else R.string.as_suggest_popular_title
        )
    }
}
