/*
 * Holds the rental car main screen list and routes each item by type to the search, info, banner
 * or contents delegate. putItems appends a batch to the current list and re-sorts it by sortOrder.
 * putSearchItem drops any existing search model and adds a new one built from the required data.
 * Both methods hand the same list object back through setItems before notifying RecyclerView, so
 * items is created on first use and mutated in place afterwards.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.main

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainSearchModel
import kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates.RentalCarMainBannerDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates.RentalCarMainContentsDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates.RentalCarMainInfoDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates.RentalCarMainSearchDelegate
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

class RentalCarMainListAdapter(
    onClickSearchCell: (RentalCarMainSearchDelegate.SearchCell) -> Unit,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String?) -> Unit
) : ListDelegationAdapter<ArrayList<RentalCarListItem>>() {

    /**
     * Each delegate claims items by its own model type, so a given item type is drawn by exactly
     * one delegate.
     */
    init {
        delegatesManager
            .addDelegate(RentalCarMainSearchDelegate(onClickSearchCell))
            .addDelegate(RentalCarMainInfoDelegate())
            .addDelegate(RentalCarMainBannerDelegate(onCouponDownload, onClickBanner))
            .addDelegate(RentalCarMainContentsDelegate(onCouponDownload))
    }

    // Replaces every item of type T with the given item, keeps the list sorted and reports whether one was replaced.
    private inline fun <reified T : RentalCarListItem> ArrayList<RentalCarListItem>.addItem(
        item: RentalCarListItem
    ): Boolean {
        var removed = false
        val iterator = iterator()
        while (iterator.hasNext()) {
            if (iterator.next() is T) {
                iterator.remove()
                removed = true
            }
        }
        // The new item is appended and then moved into place by the sort. sortBy is stable, so
        // items with equal sortOrder keep their insertion order.
        add(item)
        if (size > 1) {
            sortBy {
                it.sortOrder
            }
        }
        return removed
    }

    /**
     * Existing items are kept and mainList is appended to them, so passing the same models twice
     * shows them twice. A full data-set change follows.
     */
    fun putItems(mainList: ArrayList<RentalCarListItem>) {
        (items ?: arrayListOf()).apply {
            addAll(mainList)
            if (this.size > 1) {
                sortBy {
                    it.sortOrder
                }
            }
        }.also {
            setItems(it)
            notifyDataSetChanged()
        }
    }

    fun putSearchItem(requiredData: RequiredRentalCarDataModel) {
        (items ?: arrayListOf()).let {
            val replaced = it.addItem<RentalCarMainSearchModel>(RentalCarMainSearchModel(requiredData))
            setItems(it)
            if (replaced) {
                // Only position 0 is refreshed. This matches the replaced search model only while
                // it sorts first, meaning no other item has a lower sortOrder.
                notifyItemChanged(0)
            } else {
                notifyDataSetChanged()
            }
        }
    }
}
