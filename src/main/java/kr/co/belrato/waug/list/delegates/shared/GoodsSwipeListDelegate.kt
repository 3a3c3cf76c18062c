/*
 * Renders a goods card row for each GoodsSwipeListModel in the outer list. The header title, its
 * more button and the nested GoodsSwipeCardListAdapter are configured once, when the holder is
 * created. Each bind then pushes only the model's goods and the item click callback into that
 * adapter. The sign-in and wish-list callbacks go to the adapter's constructor, while onClickItem
 * is handed over again on every putItems call. A model with no goods hides the whole row instead
 * of showing a header with no cards.
 */
package kr.co.belrato.waug.list.delegates.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.CardListSwipeBinding
import sharedmodels.GoodsSwipeListModel
import listitem.ListItem
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.components.header.setView

/**
 * titleResId is resolved to a string with the parent's context. isVisibleBtn defaults to false and
 * onClickMore to null, and both are passed to the header's setView.
 */
open class GoodsSwipeListDelegate(
    private val titleResId: Int,
    private val isVisibleBtn: Boolean = false,
    private val onRequestSignIn: () -> Unit,
    private val onClickMore: (() -> Unit)? = null,
    private val onClickItem: (GoodsDTO) -> Unit,
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is GoodsSwipeListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CardListSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.layoutHeader.setView(parent.context.getString(titleResId), isVisibleBtn = isVisibleBtn, onClickMore = onClickMore)
        binding.recyclerView.adapter = GoodsSwipeCardListAdapter(onRequestSignIn, onClickWishList)
        // extraView is hidden for every row this delegate creates, and bind never shows it again.
        binding.extraView.visibility = View.GONE
        return BindingViewHolder(binding)
    }

    /**
     * The model is read at bindingAdapterPosition and hard-cast to GoodsSwipeListModel. This
     * depends on isForViewType having claimed this position.
     */
    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.let {
            (it.binding as? CardListSwipeBinding)?.let { binding ->
                val item = items[holder.bindingAdapterPosition] as GoodsSwipeListModel
                // An empty goods list hides the root, header included, and leaves the adapter's
                // previous items in place.
                if (item.goods.isEmpty()) {
                    binding.root.visibility = View.GONE
                } else {
                    // VISIBLE is restored because a recycled holder may have been hidden by an
                    // earlier empty model.
                    binding.root.visibility = View.VISIBLE
                    (binding.recyclerView.adapter as GoodsSwipeCardListAdapter).putItems(item.goods, onClickItem)
                }
            }
        }
    }
}
