package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import viewholder.BindingViewHolder

/** A replaceable list of items, each row made by [onCreateViewHolder] and filled by [onBinding] (binding, item, position). */
class ItemListAdapter<B : ViewBinding, T>(
    private val onCreateViewHolder: (LayoutInflater, ViewGroup) -> B,
    private val onBinding: (B, T, Int) -> Unit,
    items: List<T>,
) : RecyclerView.Adapter<BindingViewHolder<B>>() {

    private val items = ArrayList(items)

    /** Replaces the rows with a copy of [list]. */
    fun setItemList(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> =
        BindingViewHolder(onCreateViewHolder(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        onBinding(holder.binding, items[position], position)
    }
}
