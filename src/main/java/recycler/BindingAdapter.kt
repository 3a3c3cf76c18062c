/*
 * Serves a fixed list to a RecyclerView without a subclass per layout. Each holder wraps whatever
 * binding the factory inflates, and the bind callback receives that binding, the item and its
 * position.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import viewholder.BindingViewHolder

/** A list of [items], each row made by [bindingFactory] and filled by [onBind] (binding, item, position). */
class BindingAdapter<B : ViewBinding, T>(
    private val bindingFactory: (LayoutInflater, ViewGroup) -> B,
    private val onBind: (B, T, Int) -> Unit,
    private val items: List<T>,
) : RecyclerView.Adapter<BindingViewHolder<B>>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> =
        BindingViewHolder(bindingFactory(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        // RecyclerView only passes positions below getItemCount, so the index always falls inside
        // items.
        onBind(holder.binding, items[position], position)
    }
}
