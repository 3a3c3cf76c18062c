/*
 * Renders the header row that titles a search results section. The model's section type picks one
 * of three string resources, which is resolved against the row's context and shown through the
 * header component's setView. The delegate takes no callbacks and the row holds no nested adapter.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.components.header.setView
import databinding.ListItemSearchGoodTitleBinding
import kr.co.belrato.waug.list.models.waug.search.SearchGoodTitleListModel
import listitem.ListItem
import viewholder.BindingViewHolder

class SearchGoodTitleListDelegate() : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemSearchGoodTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchGoodTitleListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is ListItemSearchGoodTitleBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as SearchGoodTitleListModel
            // The when covers all three SectionType values with no else branch, so adding a type
            // fails to compile until it is given a title; for example, POPULAR resolves to
            // search_popular_title.
            val title = when(item.sectionType) {
                SearchGoodTitleListModel.SectionType.POPULAR -> StringResources.search_popular_title
                SearchGoodTitleListModel.SectionType.SEARCH -> StringResources.search_result_title
                SearchGoodTitleListModel.SectionType.EMPTY_RECOMMEND -> StringResources.search_empty_recommend_title
            }

            binding.run {
                // The title is written on every bind, so a recycled row never keeps the previous
                // section's text.
                layoutTitle.setView(root.context.getString(title), null, false)
            }
        }
    }
}
