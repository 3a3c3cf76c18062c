package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView holder that keeps the view binding of its item; the item view is the binding's
 * root unless a [view] that holds the binding (a custom view inflating it) is given.
 */
class BindingViewHolder<T : ViewBinding>(val binding: T, view: View = binding.root) : RecyclerView.ViewHolder(view)
