package filter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.AreasGoodsFilterBinding
import kr.co.belrato.waug.components.filter.adapters.FilterCellListAdapter
import kr.co.belrato.waug.model.FilterCellModel

/**
 * The row of applied-filter chips above a goods list: a reset chip first, then one removable chip
 * per applied filter. The row is hidden while no filter is applied.
 */
object FilterBinder {

    /**
     * Installs the chip adapter. The reset chip calls [onResetAll]; removing a chip calls
     * [onToggle] with it, then [onProcessChange] with the number of chips left.
     */
    fun bind(
        filterRoot: AreasGoodsFilterBinding,
        onResetAll: () -> Unit,
        onToggle: (FilterCellModel) -> Unit,
        onProcessChange: (Int) -> Unit,
    ) {
        filterRoot.recyclerView.layoutManager =
            LinearLayoutManager(filterRoot.root.context, RecyclerView.HORIZONTAL, false)
        filterRoot.recyclerView.adapter = FilterCellListAdapter(
            onClickReset = {
                filterRoot.root.visibility = View.GONE
                onResetAll()
            },
            onRemoveFilterItem = { item, count ->
                if (count <= 0) filterRoot.root.visibility = View.GONE
                onToggle(item)
                onProcessChange(count)
            },
        )
    }

    /** Shows [items] as chips (the adapter puts the reset chip in front of them). */
    fun setItems(root: AreasGoodsFilterBinding, items: ArrayList<FilterCellModel>) {
        val adapter = root.recyclerView.adapter as? FilterCellListAdapter ?: return
        root.root.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        adapter.putItems(root.root.context, items)
    }
}
