/*
 * Adapter delegate that claims each EmptyItem row of a ListItem list. It inflates the shared empty
 * layout into a BindingViewHolder and, on bind, makes its icon and message visible.
 */
package emptylist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import emptyitem.EmptyItem
import kr.co.belrato.waug.databinding.DelegateAsListEmptyBinding
import listitem.ListItem
import viewholder.BindingViewHolder

/** Renders the shared empty-list layout for an [EmptyItem] row. */
class EmptyListDelegate : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateAsListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only the row's class is checked; an EmptyItem carries no data to bind.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is EmptyItem

    /**
     * Payloads are ignored. If the holder or its binding is of another type, nothing is changed.
     */
    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegateAsListEmptyBinding)?.run {
                // The icon and message are set visible on every bind, whatever state a reused
                // holder was left in.
                emptyIcon.visibility = View.VISIBLE
                emptyMessage.visibility = View.VISIBLE
            }
        }
    }
}
