/*
 * Keeps the chips in a local list that putItems replaces as a whole and redraws. Each bound cell
 * is styled as a chip with a remove icon. A tap shrinks the list before the subclass's onRemove
 * hears of it, so the view and the callback agree on what is left.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.FilterCellListItemBinding
import kr.co.belrato.waug.model.FilterCellModel
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * A list header's selected filters, one removable cell each. Tapping a cell removes it and hands
 * its filter and the number of cells left to [onRemove], which takes the filter off its model.
 */
abstract class HeaderFilterCellAdapter<T : FilterCellModel> : RecyclerView.Adapter<BindingViewHolder<FilterCellListItemBinding>>() {

    protected val items = ArrayList<T>()

    fun putItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Called after the cell is already gone, so cellsLeft counts what remains: removing one of
     * three cells gives 2, and removing the last one gives 0.
     */
    protected abstract fun onRemove(item: T, cellsLeft: Int)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<FilterCellListItemBinding> {
        return BindingViewHolder(FilterCellListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: BindingViewHolder<FilterCellListItemBinding>, position: Int) {
        val view = holder.binding.root
        view.text = items[position].name
        view.setTextColor(ContextCompat.getColor(view.context, R.color.filter_cell_text))
        view.setBackgroundResource(R.drawable.bg_filter_cell)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(view.context, R.drawable.ic_filter_remove), null)
        view.setOnClickListener {
            // The position is read at tap time, because earlier removals shift cells without
            // rebinding them. NO_POSITION means the holder is mid-change, and the tap is ignored.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = items.removeAt(index)
            notifyItemRemoved(index)
            onRemove(item, items.size)
        }
    }
}
