package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemInfoBinding
import viewholder.BindingViewHolder

/**
 * Notice rows of an information list: each row shows its info line and, below it, the sub-info
 * line, which is hidden when empty. putItems replaces the whole list.
 */
class InfoAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemInfoBinding>>() {
    data class Item(val info: String, val subInfo: String)

    private val items = arrayListOf<Item>()

    fun putItems(infos: List<Item>) {
        items.clear()
        items.addAll(infos)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemInfoBinding> =
        BindingViewHolder(ListItemInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemInfoBinding>, position: Int) {
        val item = items[holder.bindingAdapterPosition]
        holder.binding.tvInfo.text = item.info
        holder.binding.tvSubInfo.text = item.subInfo
        holder.binding.tvSubInfo.visibility = if (item.subInfo.isEmpty()) View.GONE else View.VISIBLE
    }
}
