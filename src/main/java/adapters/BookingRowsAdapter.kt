package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import viewholder.BindingViewHolder

/**
 * A bookings list's rows, one per booking, each shown with one layout ([inflate]) by [bind]. Rows
 * are appended by putItems and dropped by clearAdapter.
 */
abstract class BookingRowsAdapter<B : ViewBinding, T>(
    private val activity: Activity,
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B
) : RecyclerView.Adapter<BindingViewHolder<B>>() {

    private val items = ArrayList<T>()

    override fun getItemCount(): Int = items.size

    fun putItems(bookings: List<T>) {
        items.addAll(bookings)
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) = bind(holder.binding, items[position])

    protected abstract fun bind(binding: B, booking: T)
}
