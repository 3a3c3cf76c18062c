/*
 * Renders a recently viewed goods strip inside search results: a fixed header and a nested card
 * list backed by RecentlyGoodsCardListAdapter. The sign-in and wish-list callbacks go to the
 * adapter's constructor when the holder is created. The item-click callback is handed over
 * together with the goods on every bind. A model with no goods hides the whole row.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.adapter.RecentlyGoodsCardListAdapter
import kr.co.belrato.waug.components.header.setView
import databinding.DelegateMainJallaVoListBinding
import kr.co.belrato.waug.list.models.waug.search.SearchJallaVoListModel
import listitem.ListItem
import viewholder.BindingViewHolder

class SearchJallaVoListDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickItem: (GoodsDTO) -> Unit,
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMainJallaVoListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The header text does not depend on the model, so it is set once per holder rather than
        // on each bind.
        binding.layoutHeader.setView(parent.context.getString(StringResources.main_recently_view), null, false)
        binding.recyclerView.adapter = RecentlyGoodsCardListAdapter(onRequestSignIn, onClickWishList)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchJallaVoListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateMainJallaVoListBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as SearchJallaVoListModel

            binding.run {
                if (item.goods.isEmpty()) {
                    root.isVisible = false
                } else {
                    // Visibility is set in both branches because holders are recycled: a row
                    // hidden for an empty list would otherwise stay hidden when later bound to a
                    // model that has goods.
                    root.isVisible = true

                    val adapter = recyclerView.adapter as RecentlyGoodsCardListAdapter
                    adapter.putItems(item.goods, onClickItem)
                }
            }
        }
    }
}
