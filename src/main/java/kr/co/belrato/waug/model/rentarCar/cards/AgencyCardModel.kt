/*
 * Pairs an agency with the price entries for its car models.
 */
package kr.co.belrato.waug.model.rentarCar.cards

import de.a_2
import kr.co.belrato.waug.model.rentarCar.AgencyModel

class AgencyCardModel: a_2() {
    var agency = AgencyModel()
    var modelPrices = arrayListOf<ModelPriceModel>()

    /**
     * Throws if modelPrices is empty, and ranks entries by their coupon-adjusted sale price.
     */
    val lowestModelPrice: ModelPriceModel
        get() = modelPrices.minBy { it.salePrice }!!
}
