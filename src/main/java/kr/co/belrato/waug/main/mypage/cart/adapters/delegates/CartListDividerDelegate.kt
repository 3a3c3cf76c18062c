/*
 * One delegate serves both RenbevanDividerItem and ActivityDividerItem, so the two sections'
 * dividers share the same view type and layout.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cartmodels.ActivityDividerItem
import cartmodels.CartListItem
import cartmodels.RenbevanDividerItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListDividerBinding
import viewholder.BindingViewHolder

/** The divider line of either cart section; it has nothing to bind. */
class CartListDividerDelegate : AdapterDelegate<ArrayList<CartListItem>>() {

    /**
     * Each holder is a bare divider layout, and nothing in it depends on the item.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is RenbevanDividerItem || items[position] is ActivityDividerItem

    /**
     * Returns without touching the holder, so a recycled divider is reused as it is.
     */
    override fun onBindViewHolder(
        items: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
