/*
 * An adapter delegate for the cart list that handles only CartListActivityHeaderModel rows. It
 * inflates the header binding, and on each bind it sets the spacer's top margin from the item's
 * hasTopMargin flag.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import cartmodels.CartListActivityHeaderModel
import cartmodels.CartListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListActivityHeaderBinding
import kr.co.belrato.core.common.utils.dpToPixel
import viewholder.BindingViewHolder

class CartListActivityHeaderDelegate:
    AdapterDelegate<ArrayList<CartListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListActivityHeaderBinding.inflate(LayoutInflater.from(
            parent.context), parent, false))

    /**
     * Matches by type, so any item that is not a header model goes to another delegate.
     */
    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is CartListActivityHeaderModel

    override fun onBindViewHolder(
        cartItems: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? DelegateCartListActivityHeaderBinding)?.let {
                // The model is read at bindingAdapterPosition rather than at the position
                // argument, and the cast assumes isForViewType has already matched this slot.
                val item = cartItems[holder.bindingAdapterPosition] as CartListActivityHeaderModel
                // With hasTopMargin true the spacer gets 14dp turned into pixels, otherwise 0. The
                // margin is written on every bind, so a recycled holder never keeps an earlier
                // row's margin.
                val defaultMargin = if (!item.hasTopMargin()) 0 else 14f.dpToPixel
                it.spacer.updateLayoutParams<LinearLayoutCompat.LayoutParams> { topMargin = defaultMargin }
            }
        }
    }

}
