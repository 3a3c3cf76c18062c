/*
 * Shows goods as swipe product cards. putItems replaces the whole list and also sets the
 * item-click listener, while the sign-in and wish-list callbacks are fixed at construction. Each
 * card's click lambda reads the listener field when tapped, so a later putItems also changes what
 * taps on cards already on screen do.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ComponentCardProductGoodsSwipeBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import viewholder.BindingViewHolder

class GoodsSwipeCardListAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (goods: GoodsDTO, isAdd: Boolean) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ComponentCardProductGoodsSwipeBinding>>() {
    /**
     * Null until putItems sets it, and putItems may pass null; taps then do nothing.
     */
    private var onClickItem: ((GoodsDTO) -> Unit)? = null
    private val items = arrayListOf<GoodsDTO>()

    override fun getItemCount(): Int =
        items.size

    fun putItems(items: List<GoodsDTO>, onClickItem: ((GoodsDTO) -> Unit)?) {
        this.onClickItem = onClickItem
        // Clears before adding, so each call replaces the list instead of appending to it.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ComponentCardProductGoodsSwipeBinding>, position: Int) {
        holder.binding.let {
            val item = items[holder.bindingAdapterPosition]
            // Wraps the nullable listener so setView gets a non-null lambda that checks the field
            // on every tap.
            it.setView(item, onRequestSignIn, onClickWishList) { goods ->
                onClickItem?.invoke(goods)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ComponentCardProductGoodsSwipeBinding> {
        val binding = ComponentCardProductGoodsSwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
