/*
 * Shows rental-car search results, turning each car in the shared manager's filtered list into a
 * content row paired with the same required data. That row type gets the agency, compare-price and
 * car click callbacks. An empty filtered list becomes a single empty-state row, and clearAdapter
 * drops all rows.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.cars

import carlistitems.RentalCarCarEmptyItem
import carlistitems.RentalCarCarListBaseItem
import carlistitems.RentalCarCarListContentModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.waug.ota.rentalCar.adapters.cars.delegates.RentalCarCarEmptyDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.cars.delegates.RentalCarCarListContentDelegate
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO

class RentalCarCarListAdapter(
    onClickAgency: (RentalCarCardDTO) -> Unit,
    onClickComparePrice: (RentalCarDTO) -> Unit,
    onClickCar: (RentalCarCardDTO) -> Unit
) : ListDelegationAdapter<ArrayList<RentalCarCarListBaseItem>>() {
    init {
        delegatesManager.run {
            addDelegate(RentalCarCarEmptyDelegate())
                .addDelegate(RentalCarCarListContentDelegate(onClickAgency, onClickComparePrice, onClickCar))
        }
    }

    fun clearAdapter() {
        // A null list gives the adapter zero rows, unlike the single empty-state row that setItems
        // produces.
        items = null
        notifyDataSetChanged()
    }

    fun setItems(requiredData: RequiredRentalCarDataModel) {
        // Rows come from the manager's filteredList as it stands at call time, not from the
        // argument, so whatever filter was last applied there decides what is shown.
        val itemList = RentalCarSearchResultListManager.getInstance().filteredList
        if (itemList.isEmpty()) {
            items = arrayListOf<RentalCarCarListBaseItem>(RentalCarCarEmptyItem())
            notifyDataSetChanged()
        } else {
            // This local list shadows the items property, hence the explicit this.items below.
            val items = ArrayList<RentalCarCarListBaseItem>()

            itemList.forEach {
                items.add(RentalCarCarListContentModel(requiredData, it))
            }

            this.items = items

            notifyDataSetChanged()
        }
    }
}
