package kr.co.belrato.waug.ota.waus.adapters.accommodations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import filter.FilterCellModel2
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.FilterCellListItemBinding
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * The stays list header's selected filters. Tapping a cell takes its filter off [filterModel] and
 * removes the cell, then reports how many cells are left.
 */
class WausAccommodationsHeaderFilterCellAdapter(
    private val filterModel: WausFilterModel,
    private val onChangeFilter: (Int) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<FilterCellListItemBinding>>() {

    private val items = ArrayList<FilterCellModel2>()

    fun putItems(items: List<FilterCellModel2>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Takes every optional filter off the model and empties the cells. */
    fun clearSelection() {
        filterModel.resetOptionalFilter()
        items.clear()
        notifyDataSetChanged()
    }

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
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            filterModel.resetItem(items.removeAt(index))
            notifyItemRemoved(index)
            onChangeFilter(items.size)
        }
    }
}
