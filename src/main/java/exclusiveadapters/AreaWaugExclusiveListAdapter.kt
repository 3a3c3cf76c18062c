/*
 * Shows a row of goods as exclusive-goods cards. putItems swaps in a whole new list and redraws
 * it, and each card is set up by setView with the goods at its position and the shared click
 * callback.
 */
package exclusiveadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ExclusiveGoodCardBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import viewholder.BindingViewHolder

/**
 * The row of Waug exclusive goods cards of an area; a tapped card goes to [onClickGoods].
 */
class AreaWaugExclusiveListAdapter(
    private val onClickGoods: (GoodsDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ExclusiveGoodCardBinding>>() {
    private val items = arrayListOf<GoodsDTO>()

    /**
     * Replaces the rows rather than appending; the goods are copied into the adapter's own list,
     * so an empty list clears the row.
     */
    fun putItems(goods: List<GoodsDTO>) {
        items.clear()
        items.addAll(goods)
        // No per-item diff is computed, so every visible card is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ExclusiveGoodCardBinding> =
        BindingViewHolder(ExclusiveGoodCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ExclusiveGoodCardBinding>, position: Int) {
        // Uses the holder's current adapter position instead of the position argument.
        holder.binding.setView(items[holder.bindingAdapterPosition], onClickGoods)
    }
}
