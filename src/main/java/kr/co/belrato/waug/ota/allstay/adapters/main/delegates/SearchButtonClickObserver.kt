/*
 * Forwards search-button clicks to the search delegate's onClickSearchCell as
 * FilterActionType.Search, but only while the bound model's filter is verified.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import filter.FilterActionType
import models.HotelMainSearchListModel

class SearchButtonClickObserver(
    private val model:HotelMainSearchListModel,
    private val delegate:HotelMainSearchListDelegate
): (Unit) -> Unit {
    override fun invoke(click: Unit) {
        if(model.filter.isVerified)  delegate.onClickSearchCell(FilterActionType.Search)
    }
}
