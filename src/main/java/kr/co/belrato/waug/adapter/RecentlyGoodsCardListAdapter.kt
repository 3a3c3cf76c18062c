/*
 * Shows goods as recently-viewed product cards from a private list that putItems replaces in full.
 * The same call also stores the optional item-click listener, which each bound card reads when
 * tapped. The sign-in and wish-list callbacks come from the constructor and go to setView for each
 * card.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ComponentCardProductGoodsRecentBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import viewholder.BindingViewHolder

class RecentlyGoodsCardListAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (goods: GoodsDTO, isAdd: Boolean) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ComponentCardProductGoodsRecentBinding>>() {
    /**
     * Stays null until putItems sets it, and it may be set back to null; taps then have no effect.
     */
    private var onClickItem: ((GoodsDTO) -> Unit)? = null
    private val items = arrayListOf<GoodsDTO>()

    override fun getItemCount(): Int =
        items.size

    fun putItems(items: List<GoodsDTO>, onClickItem: ((GoodsDTO) -> Unit)?) {
        this.onClickItem = onClickItem
        // Clears before adding, so the adapter shows exactly the latest list passed in.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ComponentCardProductGoodsRecentBinding>, position: Int) {
        holder.binding.let {
            val item = items[holder.bindingAdapterPosition]
            // The lambda looks up onClickItem when tapped, not at bind time, so it always uses the
            // listener from the most recent putItems.
            it.setView(item, onRequestSignIn, onClickWishList) { goods ->
                onClickItem?.invoke(goods)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ComponentCardProductGoodsRecentBinding> {
        val binding = ComponentCardProductGoodsRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
