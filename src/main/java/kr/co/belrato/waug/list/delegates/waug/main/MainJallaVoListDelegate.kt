/*
 * Shows a RecentGoodsListModel, imported as MainJallaVoListModel, as a horizontal row of goods
 * cards under a header. onCreateViewHolder builds the header and a RecentlyGoodsCardListAdapter
 * wired to the sign-in and wishlist callbacks. onBindViewHolder hides the whole row when there are
 * no goods, and otherwise pushes the goods and onClickItem into that adapter.
 */
package kr.co.belrato.waug.list.delegates.waug.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.adapter.RecentlyGoodsCardListAdapter
import kr.co.belrato.waug.components.header.setView
import databinding.DelegateMainJallaVoListBinding
import sharedmodels.GoodsSwipeListModel
import mainlist.RecentGoodsListModel as MainJallaVoListModel
import listitem.ListItem
import viewholder.BindingViewHolder

class MainJallaVoListDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickItem: (GoodsDTO) -> Unit,
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateMainJallaVoListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The header takes its title from StringResources.mainRecentlyView and is shown without
        // its button.
        binding.layoutHeader.setView(
            parent.context.getString(StringResources.mainRecentlyView),
            isVisibleBtn = false
        )
        // The adapter is created once per view holder, and each bind reuses it through the cast on
        // the adapter.
        val itemAdapter = RecentlyGoodsCardListAdapter(
            onRequestSignIn,
            onClickWishList
        )
        binding.recyclerView.adapter = itemAdapter
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is MainJallaVoListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateMainJallaVoListBinding ?: return
        // Only items passing isForViewType get here, so MainJallaVoListModel must be a
        // GoodsSwipeListModel, or this throws ClassCastException.
        val model = items[holder.bindingAdapterPosition] as GoodsSwipeListModel

        // With an empty goods list the root is gone and takes no space, and the adapter keeps
        // whatever items it had before.
        if (model.goods.isEmpty()) {
            binding.root.isGone = true
        } else {
            // Visibility is reset explicitly because holders are recycled, so a holder hidden for
            // an empty list may be rebound to a non-empty one.
            binding.root.isGone = false

            val adapter = (binding.recyclerView.adapter as RecentlyGoodsCardListAdapter)
            adapter.putItems(model.goods, onClickItem)
        }
    }
}
