/*
 * Pairs a rental car model with its rental costs for Moshi parsing and exposes the cheapest cost.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.cards

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarDTO

@JsonClass(generateAdapter = true)
data class RentalCarCardDTO(
    val carModel: RentalCarDTO = RentalCarDTO(),
    val rentalCosts: List<RentalCostDTO> = emptyList()
) {
    /**
     * Sorts by salePrice and takes the first, so an empty rentalCosts throws
     * NoSuchElementException.
     */
    val lowestRentalCost
        get() = rentalCosts.sortedBy { it.salePrice }.first()
}
