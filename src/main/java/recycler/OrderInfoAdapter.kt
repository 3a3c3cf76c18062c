package recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.databinding.OrderInfoItemBinding
import viewholder.BindingViewHolder

/**
 * The rows of an order's information table: each item is a (label, value) pair shown on one line,
 * in the order given.
 */
class OrderInfoAdapter : RecyclerView.Adapter<BindingViewHolder<OrderInfoItemBinding>>() {
    private val items = mutableListOf<Pair<String, String>>()

    /** Replaces the rows with [items]. */
    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<Pair<String, String>>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The table is a plain vertical list unless its layout sets a layout manager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<OrderInfoItemBinding> =
        BindingViewHolder(OrderInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<OrderInfoItemBinding>, position: Int) {
        val (title, value) = items[position]
        holder.binding.infoTitle.text = title
        holder.binding.infoValue.text = value
    }

    override fun getItemCount(): Int = items.size
}
