package recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.OrderDetailGoodsItemBinding
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.components.table.setView
import viewholder.BindingViewHolder

/**
 * The ordered options of one goods item: a row per option with its title and category lines.
 * Rows are numbered from 1, and the numbers show only when there is more than one option.
 */
class OrderDetailOptionAdapter : RecyclerView.Adapter<BindingViewHolder<OrderDetailGoodsItemBinding>>() {
    private val items = mutableListOf<OrderGoodsDetailDTO.OrderOption>()

    /** Replaces the rows with [items]. */
    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<OrderGoodsDetailDTO.OrderOption>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The options are a plain vertical list unless the layout sets a layout manager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<OrderDetailGoodsItemBinding> =
        BindingViewHolder(OrderDetailGoodsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<OrderDetailGoodsItemBinding>, position: Int) {
        holder.binding.setView(items[position], items.size, position + 1)
    }

    override fun getItemCount(): Int = items.size
}
