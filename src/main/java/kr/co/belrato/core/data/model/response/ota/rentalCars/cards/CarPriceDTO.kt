/*
 * Holds one car's price and specs, and checks whether the car's options cover the user's selected
 * option codes.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars.cards

import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO

data class CarPriceDTO(
    val id: Long = 0,
    val name: String = "",
    val classCode: String = "",
    val fuel: String = "",
    val gear: String = "",
    val maker: String = "",
    val options: List<String> = listOf(),
    val years: List<String> = listOf(),
    val seatCnt: Int = 0,
    val possibleCnt: Int = 0,
    val defaultPrice: Int = 0,
    val salePrice: Int = 0
) {

    /**
     * Because tags is declared outside the constructor, equals, hashCode and toString ignore it,
     * and copy() starts with a new empty list.
     */
    val tags: ArrayList<String> = arrayListOf()

    /**
     * An empty selection matches every car. Otherwise every selected code must be in options, so a
     * selection of [A, B] against options [A, B, C] gives true.
     */
    fun containSelectedOptions(commonCodeData: RCCommonCodeDataDTO): Boolean =
            if (commonCodeData.selectedOptionCodes.isEmpty()) true else options.containsAll(commonCodeData.selectedOptionCodes)

}
