/*
 * Card for one rental car and its candidate rental costs; its header shows the first image, or an
 * empty string, with the cheapest cost.
 */
package kr.co.belrato.waug.model.rentarCar.cards

import android.app.Activity
import kr.co.belrato.waug.model.rentarCar.RentalCarModel
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData
import kr.co.belrato.waug.util.toJsonString
import kr.co.belrato.waug.util.toModel

class RentalCarCardModel {
    var carModel = RentalCarModel()
    var rentalCosts = arrayListOf<RentalCostModel>()

    /**
     * Throws when rentalCosts is empty, and ranks costs by their coupon-adjusted salePrice.
     */
    val lowestRentalCost: RentalCostModel
        get() = rentalCosts.sortedBy { it.salePrice }.first()

    /**
     * Builds a new instance by serializing this one to JSON and parsing it back.
     */
    fun clone(): RentalCarCardModel {
        return toJsonString().toModel(RentalCarCardModel::class.java)
    }

    fun getRentalCarDetailHeaderData(activity: Activity): RentalCarDetailHeaderData {
        return RentalCarDetailHeaderData(activity, carModel.imgUrlList.firstOrNull() ?: "", lowestRentalCost)
    }
}
