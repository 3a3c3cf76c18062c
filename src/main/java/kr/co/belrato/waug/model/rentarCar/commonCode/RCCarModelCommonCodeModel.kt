/*
 * Holds the car models of one class code and derives a tri-state checkbox value from their
 * selection on each read.
 */
package kr.co.belrato.waug.model.rentarCar.commonCode

import kr.co.belrato.waug.model.rentarCar.RentalCarModel
import kr.co.belrato.waug.views.PartialCheckBox

class RCCarModelCommonCodeModel : RCCommonCodeModel() {
    val carModels = ArrayList<RentalCarModel>()
    val checked: PartialCheckBox.CheckState
        get() {
            val selectCarModels = carModels.filter { it.isSelected }
            return if (selectCarModels.isEmpty()) {
                PartialCheckBox.CheckState.None
            } else {
                // The selected list is filtered from carModels, so equal sizes mean every model is
                // selected; 2 of 3 yields Partial.
                if (selectCarModels.size == carModels.size)
                    PartialCheckBox.CheckState.Checked
                else
                    PartialCheckBox.CheckState.Partial
            }
        }
}
