package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import viewholder.BindingViewHolder

/**
 * A list adapter for a fixed list of items shown with one view-binding layout: [inflate] creates
 * an item's binding, [bind] fills it with the item and its position.
 */
class GenericAdapter<VB : ViewBinding, T>(
    private val inflate: (LayoutInflater, ViewGroup) -> VB,
    private val bind: (VB, T, Int) -> Unit,
    private val items: List<T>,
) : RecyclerView.Adapter<BindingViewHolder<VB>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
        BindingViewHolder(inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        bind(holder.binding, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
