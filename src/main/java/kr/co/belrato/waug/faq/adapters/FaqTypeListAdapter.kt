package kr.co.belrato.waug.faq.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemFaqTypeBinding
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import viewholder.BindingViewHolder

/**
 * The FAQ types as a row of tabs. The type of [selectedIdx] starts selected, or the first one when
 * no type has that idx (its entries are the ones loaded first); with no [selectedIdx] none is.
 * Tapping another type selects it and hands its idx to [onClickType].
 */
class FaqTypeListAdapter(
    private val selectedIdx: Long? = null,
    private val onClickType: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemFaqTypeBinding>>() {

    private val items = ArrayList<FaqTypeDTO>()
    private var selectedPosition = 0

    fun putItems(items: List<FaqTypeDTO>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        selectedPosition = selectedIdx?.let { idx -> items.indexOfFirst { it.idx == idx }.coerceAtLeast(0) } ?: -1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemFaqTypeBinding>, position: Int) {
        val item = items[holder.bindingAdapterPosition]
        val isSelected = selectedPosition == holder.bindingAdapterPosition
        holder.binding.typeText.apply {
            text = item.faqTypeName
            this.isSelected = isSelected
            setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            setOnClickListener {
                // Tapping the selected type again requests nothing.
                if (selectedPosition == holder.bindingAdapterPosition) return@setOnClickListener
                selectedPosition = holder.bindingAdapterPosition
                notifyDataSetChanged()
                onClickType(item.idx)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemFaqTypeBinding> {
        return BindingViewHolder(
            ItemFaqTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = items.size
}
