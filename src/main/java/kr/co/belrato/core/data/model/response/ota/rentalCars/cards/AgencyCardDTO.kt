/*
 * Pairs an agency with its model prices and picks the model price with the smallest final sale
 * price.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars.cards

import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.core.data.model.response.ota.rentalCars.AgencyDTO

data class AgencyCardDTO(
    val agency: AgencyDTO = AgencyDTO(),
    val modelPrices: List<ModelPriceDTO> = listOf()
) : BaseClusterItemModel() {

    /**
     * Ranks by ModelPriceDTO.salePrice, which is the car price plus the cheapest insurance, capped
     * by any coupon; an empty modelPrices list makes the !! throw.
     */
    val lowestModelPrice: ModelPriceDTO
        get() = modelPrices.minByOrNull { it.salePrice }!!

}
