package recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import viewholder.BindingViewHolder

/**
 * A plain vertical list of rows, each shown with one layout ([inflate]) and filled by [bind] with
 * the row at its position. putItems replaces the rows.
 */
abstract class VerticalRowsAdapter<B : ViewBinding, T>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B
) : RecyclerView.Adapter<BindingViewHolder<B>>() {
    protected val items = mutableListOf<T>()

    /** Replaces the rows with [items]. */
    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A plain vertical list unless the layout sets a layout manager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> =
        BindingViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) = bind(holder.binding, position)

    protected abstract fun bind(binding: B, position: Int)

    override fun getItemCount(): Int = items.size
}
