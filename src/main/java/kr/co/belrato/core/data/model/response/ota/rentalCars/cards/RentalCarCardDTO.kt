/*
 * Pairs a car model with its rental costs. lowestRentalCost sorts by salePrice and throws
 * NoSuchElementException when rentalCosts is empty.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars.cards

import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO

data class RentalCarCardDTO(
    val carModel: RentalCarDTO = RentalCarDTO(),
    val rentalCosts: ArrayList<RentalCostDTO> = arrayListOf(),
) {

    val lowestRentalCost: RentalCostDTO
        get() = rentalCosts.sortedBy { it.salePrice }.first()

}
