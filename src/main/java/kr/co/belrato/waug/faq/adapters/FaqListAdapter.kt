/*
 * Adapter for an expandable FAQ list in which at most one item is open at a time, tracked by
 * selectedPosition, where -1 means none is open. putItems replaces the list and opens the item
 * whose title equals the constructor's title. Binding draws each row as open or closed, and a
 * click toggles the row and redraws all rows.
 */
package kr.co.belrato.waug.faq.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemFaqBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.FaqModel
import viewholder.BindingViewHolder

class FaqListAdapter(private val title: String) : RecyclerView.Adapter<BindingViewHolder<ItemFaqBinding>>() {

    private val items = ArrayList<FaqModel>()
    private var selectedPosition = -1

    fun putItems(items: ArrayList<FaqModel>) {
        // If several titles match, the last match wins. If none match, the earlier
        // selectedPosition is kept.
        items.forEachIndexed { index, model ->
            if (model.title == this.title) {
                selectedPosition = index
            }
        }

        this.items.apply {
            clear()
            addAll(items)
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemFaqBinding>, position: Int) {
        holder.binding.apply {
            items[holder.bindingAdapterPosition].let { item ->
                titleText.text = item.title
                contentText.text = item.content
                if (selectedPosition == holder.bindingAdapterPosition) {
                    container.setBackgroundResource(R.drawable.bg_rounded_top_left_top_right_4dp)
                    arrowImage.setImageResource(R.drawable.ic_up_arrow)
                    contentText.visibility = View.VISIBLE
                } else {
                    container.setBackgroundResource(R.drawable.ripple_bg_rounded_4dp)
                    arrowImage.setImageResource(R.drawable.ic_down_arrow)
                    contentText.visibility = View.GONE
                }
                // The position is read when the row is clicked, not when it is bound. For example,
                // if row 2 is open, tapping row 2 sets -1 and closes it, while tapping row 5 opens
                // row 5.
                container.setOnClickListener {
                    selectedPosition = if (selectedPosition == holder.bindingAdapterPosition) {
                        -1
                    } else {
                        holder.bindingAdapterPosition
                    }
                    // A full refresh redraws both the row that was open and the newly opened row.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemFaqBinding> {
        return BindingViewHolder<ItemFaqBinding>(
            ItemFaqBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = items.size
}
