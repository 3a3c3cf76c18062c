package kr.co.belrato.waug.ota.allstay.adapters.hotellist

import filter.ASFilterManager
import filter.HeaderFilterCellAdapter
import kr.co.belrato.waug.model.allstay.ASFilterModel.ASFilterCellModel

/**
 * The hotel list header's selected filters. Tapping a cell takes its filter off the shared filter
 * model and removes the cell; a service filter is applied by the server, so it asks for a new list
 * ([onRequestHotelList]), any other reports how many cells are left ([onChangeFilter]).
 */
class ASHotelHeaderFilterCellAdapter(
    private val onChangeFilter: (Int) -> Unit,
    private val onRequestHotelList: () -> Unit
) : HeaderFilterCellAdapter<ASFilterCellModel>() {

    /** Takes every optional filter off the shared model and empties the cells. */
    fun clear() {
        ASFilterManager.getInstance().filterModel.resetOptionalFilter()
        items.clear()
        notifyDataSetChanged()
    }

    override fun onRemove(item: ASFilterCellModel, cellsLeft: Int) {
        if (ASFilterManager.getInstance().filterModel.resetItem(item)) onRequestHotelList()
        else onChangeFilter(cellsLeft)
    }
}
