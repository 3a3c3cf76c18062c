/*
 * Rental-car agency card model that Moshi builds from JSON, holding an agency and the model prices
 * it offers, with the cheapest offer derived on demand.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.cards

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.bases.BaseClusterItemModel
import kr.co.belrato.core.model.dto.ota.rentalCars.AgencyDTO

@JsonClass(generateAdapter = true)
data class AgencyCardDTO(
    val agency: AgencyDTO = AgencyDTO(),
    val modelPrices: List<ModelPriceDTO> = emptyList()
) : BaseClusterItemModel() {
    /**
     * Ranks offers by ModelPriceDTO.salePrice, so coupon and insurance are counted; an empty
     * modelPrices makes this throw a NullPointerException.
     */
    val lowestModelPrice
        get() = modelPrices.minByOrNull { it.salePrice }!!
}
