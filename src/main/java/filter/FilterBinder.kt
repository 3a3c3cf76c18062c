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

    /**
     * The same row for screens that keep the filter in a model of their own: the reset chip calls
     * [onResetClick], removing a chip calls [onRemoveItem] with it, and every change of the row
     * then calls [onBackgroundClick] so the screen can update what depends on the filter.
     */
    fun bind(
        binding: AreasGoodsFilterBinding,
        onResetClick: () -> Unit,
        onRemoveItem: (FilterCellModel) -> Unit,
        onBackgroundClick: () -> Unit,
    ) = bind(
        filterRoot = binding,
        onResetAll = {
            onResetClick()
            onBackgroundClick()
        },
        onToggle = onRemoveItem,
        onProcessChange = { onBackgroundClick() },
    )

    /** Shows [items] as chips; the row is hidden while there are none. */
    fun <T : FilterCellModel> setFilterCells(binding: AreasGoodsFilterBinding, items: ArrayList<T>) {
        val adapter = binding.recyclerView.adapter as? FilterCellListAdapter ?: return
        binding.root.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        adapter.putItems(binding.root.context, items)
    }
}
