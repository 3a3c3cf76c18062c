/*
 * Turns one class code into a flat RecyclerView list: a header row carrying the class's checked
 * state, then one content row per car model, each row type drawn by its own delegate. The header
 * delegate receives onClickAllSelection and the content delegate onChangeChecked. putItems
 * replaces the whole list and redraws every row.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carModel

import carmodelitems.RentalCarCarModelListContentModel
import carmodelitems.RentalCarCarModelListHeaderModel
import carmodelitems.RentalCarCarModelListItem
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCarModelCommonCodeDTO
import kr.co.belrato.waug.ota.rentalCar.adapters.carModel.delegates.RentalCarCarModelListContentDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.carModel.delegates.RentalCarCarModelListHeaderDelegate

class RentalCarCarModelListAdapter(
    onClickAllSelection: (Boolean) -> Unit,
    onChangeChecked: () -> Unit,
) : ListDelegationAdapter<ArrayList<RentalCarCarModelListItem>>() {

    init {
        delegatesManager.addDelegate(RentalCarCarModelListHeaderDelegate(onClickAllSelection))
            .addDelegate(RentalCarCarModelListContentDelegate(onChangeChecked))
    }

    fun putItems(classCode: RCCarModelCommonCodeDTO) {
        val items = ArrayList<RentalCarCarModelListItem>()
        // The header is always at position 0, so a class with no car models still yields one row.
        items.add(RentalCarCarModelListHeaderModel(classCode.getChecked()))
        classCode.carModels.forEach {
            items.add(RentalCarCarModelListContentModel(it))
        }
        setItems(items)
        notifyDataSetChanged()
    }
}
