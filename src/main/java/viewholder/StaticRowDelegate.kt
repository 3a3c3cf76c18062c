package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * A list row that shows its layout and binds nothing (an empty or header row): [inflate] makes its
 * view, [isRow] tells its items apart.
 */
open class StaticRowDelegate<T>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    private val isRow: (T) -> Boolean
) : AdapterDelegate<ArrayList<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(items: ArrayList<T>, position: Int) = isRow(items[position])

    override fun onBindViewHolder(
        items: ArrayList<T>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
