package kr.co.belrato.waug.ota.waus.adapters.accommodations

import filter.FilterCellModel2
import filter.HeaderFilterCellAdapter
import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * The stays list header's selected filters. Tapping a cell takes its filter off [filterModel] and
 * removes the cell, then reports how many cells are left.
 */
class WausAccommodationsHeaderFilterCellAdapter(
    private val filterModel: WausFilterModel,
    private val onChangeFilter: (Int) -> Unit
) : HeaderFilterCellAdapter<FilterCellModel2>() {

    /** Takes every optional filter off the model and empties the cells. */
    fun clearSelection() {
        filterModel.resetOptionalFilter()
        items.clear()
        notifyDataSetChanged()
    }

    override fun onRemove(item: FilterCellModel2, cellsLeft: Int) {
        filterModel.resetItem(item)
        onChangeFilter(cellsLeft)
    }
}
