package kr.co.belrato.waug.faq.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemFaqContentsBinding
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.waug.DrawableRes2
import viewholder.BindingViewHolder

/**
 * Accordion list of FAQ entries: at most one entry is open, held in selectedPosition (-1 for
 * none). A new list opens the last entry titled [title] and closes every other.
 */
class FaqContentsListAdapter(private val title: String = "") : RecyclerView.Adapter<BindingViewHolder<ItemFaqContentsBinding>>() {

    private val items = ArrayList<FaqDTO>()
    private var selectedPosition = -1

    fun putItems(items: List<FaqDTO>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        selectedPosition = items.indexOfLast { title.isNotEmpty() && it.title == title }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemFaqContentsBinding>, position: Int) {
        holder.binding.apply {
            val item = items[holder.bindingAdapterPosition]
            titleText.text = item.title
            contentText.text = item.content
            if (selectedPosition == holder.bindingAdapterPosition) {
                arrowImage.setImageResource(DrawableRes2.iconExpanded)
                contentText.visibility = View.VISIBLE
            } else {
                arrowImage.setImageResource(DrawableRes2.iconCollapsed)
                contentText.visibility = View.GONE
            }
            container.setOnClickListener {
                // Tapping the open entry closes it; tapping another opens it and closes the old one.
                selectedPosition = if (selectedPosition == holder.bindingAdapterPosition) {
                    -1
                } else {
                    holder.bindingAdapterPosition
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemFaqContentsBinding> {
        return BindingViewHolder(
            ItemFaqContentsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = items.size
}
