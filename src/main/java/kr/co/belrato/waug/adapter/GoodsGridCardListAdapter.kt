/*
 * Shows goods as grid product cards from a private list that putItems appends to, clearAdapter
 * empties and removeItem trims by goods id. Binding passes each GoodsDTO to the card binding's
 * setView together with the sign-in, wish-list and item-click callbacks given at construction.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ComponentCardProductGoodsGridBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import viewholder.BindingViewHolder

class GoodsGridCardListAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (goods: GoodsDTO, isAdd: Boolean) -> Unit,
    private val onClickItem: (goods: GoodsDTO) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ComponentCardProductGoodsGridBinding>>() {
    private val items = arrayListOf<GoodsDTO>()

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        items.size

    /**
     * Appends to the list and keeps duplicates, then redraws the whole list.
     */
    fun putItems(items: List<GoodsDTO>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Removes at most one entry even if the id appears more than once. For example, ids [5, 7, 5]
     * with goodsId 5 remove index 2 and leave [5, 7]. When the id is absent, nothing changes and
     * nothing is notified.
     */
    fun removeItem(goodsId: Long) {
        // last matching position, removed after the scan
        var removeIndex = -1
        items.forEachIndexed { index, goodsDTO ->
            if (goodsDTO.goodsId == goodsId) {
                removeIndex = index
            }
        }
        if (removeIndex != -1) {
            items.removeAt(removeIndex)
            // Notifies only the removed row, so the RecyclerView can animate it instead of
            // redrawing everything.
            notifyItemRemoved(removeIndex)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ComponentCardProductGoodsGridBinding>, position: Int) {
        holder.binding.let {
            // The item is read at the holder's current adapter position.
            val item = items[holder.bindingAdapterPosition]
            it.setView(item, onRequestSignIn, onClickWishList, onClickItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ComponentCardProductGoodsGridBinding> {
        val binding = ComponentCardProductGoodsGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
