package kr.co.belrato.waug.ota.allstay.adapters.hotellist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import filter.ASFilterManager
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.FilterCellListItemBinding
import kr.co.belrato.waug.model.allstay.ASFilterModel.ASFilterCellModel
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * The hotel list header's selected filters. Tapping a cell takes its filter off the shared filter
 * model and removes the cell; a service filter is applied by the server, so it asks for a new list
 * ([onRequestHotelList]), any other reports how many cells are left ([onChangeFilter]).
 */
class ASHotelHeaderFilterCellAdapter(
    private val onChangeFilter: (Int) -> Unit,
    private val onRequestHotelList: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<FilterCellListItemBinding>>() {

    private val items = ArrayList<ASFilterCellModel>()

    fun putItems(items: List<ASFilterCellModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Takes every optional filter off the shared model and empties the cells. */
    fun clear() {
        ASFilterManager.getInstance().filterModel.resetOptionalFilter()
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
            val item = items.removeAt(index)
            notifyItemRemoved(index)
            if (ASFilterManager.getInstance().filterModel.resetItem(item)) onRequestHotelList()
            else onChangeFilter(items.size)
        }
    }
}
