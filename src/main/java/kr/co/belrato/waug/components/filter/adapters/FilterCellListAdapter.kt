/*
 * Shows the active filters as a row of cells with a reset cell at index 0, and turns taps on them
 * into removals. putItems normalises the incoming list and copies it into items. onBindViewHolder
 * styles position 0 apart from the rest and reports taps through the constructor callbacks.
 */
package kr.co.belrato.waug.components.filter.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.FilterCellListItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.FilterCellModel

class FilterCellListAdapter(private val onClickReset: () -> Unit, private val onRemoveFilterItem: (FilterCellModel, Int) -> Unit) :
    RecyclerView.Adapter<BindingViewHolder<FilterCellListItemBinding>>() {
    /**
     * After putItems, index 0 holds the reset cell and the remaining entries are the filter cells.
     */
    private val items = ArrayList<FilterCellModel>()

    /**
     * Counts the filter cells without the reset cell, so 4 items give 3; an empty list gives 0
     * rather than -1.
     */
    fun getFilterCellItemCount(): Int = (items.size - 1).coerceAtLeast(0)

    override fun getItemCount(): Int = items.size

    /**
     * The caller's list is edited in place. Only its first element is checked, and it is dropped
     * when its name equals the reset string. A new reset cell is then inserted at index 0, so
     * calling again with the same list never stacks two reset cells.
     */
    fun <T : FilterCellModel> putItems(context: Context, items: ArrayList<T>) {
        val iterator = items.iterator()
        // 첫 항목이 초기화 셀이면 제거
        if (iterator.hasNext()) {
            val next = iterator.next()
            if(next.name == context.getString(R.string.term_reset)) {
                iterator.remove()
            }
        }
        val itemCell = FilterCellModel().apply {
            name = context.getString(R.string.term_reset)
        }
        (items as ArrayList<FilterCellModel>).add(0, itemCell)
        this.items.apply {
            clear()
            addAll(items)
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<FilterCellListItemBinding>, position: Int) {
        val model = items[holder.bindingAdapterPosition]
        val binding = holder.binding.root

        // 텍스트 셋팅
        binding.text = model.name

        binding.setTextColor(
            ContextCompat.getColor(
                binding.context,
                if 
                    (holder.bindingAdapterPosition == 0) R.color.filter_reset_text 
                else R.color.filter_cell_text))

        // 배경 배경색상 셋팅
        binding.setBackgroundResource(if(holder.bindingAdapterPosition == 0) R.drawable.bg_filter_reset else R.drawable.bg_filter_cell)

        binding.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
            binding.context,
            if(holder.bindingAdapterPosition == 0) R.drawable.ic_filter_reset else R.drawable.ic_filter_remove), null)

        // 클릭 이벤트 처리
        binding.clicksDelay()
            .subscribe {
                // Tapping the reset cell empties the list, including the reset cell itself, so
                // nothing is shown until putItems runs again.
                if(holder.bindingAdapterPosition == 0) {
                    items.clear()
                    notifyDataSetChanged()
                    onClickReset()
                } else {
                    val itemCellModel = items.removeAt(holder.bindingAdapterPosition)
                    notifyItemRemoved(holder.bindingAdapterPosition)
                    // The count passed excludes the reset cell: with [reset, A, B], tapping A
                    // leaves [reset, B] and sends (A, 1).
                    onRemoveFilterItem(itemCellModel, items.size - 1)
                }
            }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<FilterCellListItemBinding> {
        val binding = FilterCellListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = BindingViewHolder(binding)
        return holder
    }
}
