package kr.co.belrato.waug.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.databinding.DetailInfoPairItemBinding
import viewholder.BindingViewHolder

/** Rows of a title and its value (booking and reservation details). */
class KeyValueListAdapter : RecyclerView.Adapter<BindingViewHolder<DetailInfoPairItemBinding>>() {

    /** One row: [title] is shown over [value]. */
    open class Item(val title: String, open val value: String)

    /** One row: [key] is the title shown over [value], in [valueColorResId] when it is set (not 0). */
    data class KeyValueItem(val key: String, override val value: String, @ColorRes val valueColorResId: Int = 0) : Item(key, value)

    /** One row: [key] is the title shown over [value], as the reservation summaries build it. */
    class KeyValue(key: String, value: String) : Item(key, value)

    private val items = mutableListOf<Item>()

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(DetailInfoPairItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The layout's own value colour, restored for rows that set none.
            tvValue.tag = tvValue.textColors
        })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BindingViewHolder<DetailInfoPairItemBinding>, position: Int) {
        val item = items[position]
        holder.binding.tvTitle.text = item.title
        holder.binding.tvValue.text = item.value
        val colorResId = (item as? KeyValueItem)?.valueColorResId ?: 0
        if (colorResId != 0) {
            holder.binding.tvValue.setTextColor(ContextCompat.getColor(holder.binding.root.context, colorResId))
        } else {
            (holder.binding.tvValue.tag as? ColorStateList)?.let { holder.binding.tvValue.setTextColor(it) }
        }
    }
}
