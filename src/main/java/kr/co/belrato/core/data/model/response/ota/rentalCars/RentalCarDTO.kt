/*
 * Rental car model with its specs and option, year and image lists; isSelected sits in the body,
 * so it is mutable and left out of equals, hashCode and copy.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

data class RentalCarDTO(
    val modelCode: String = "",
    val name: String = "",
    val category: String = "",
    val classCode: String = "",
    val fuel: String = "",
    val gear: String = "",
    val maker: String = "",
    val license: String = "",
    val optionList: List<String> = listOf(),
    val yearList: List<String> = listOf(),
    val imgUrlList: List<String> = listOf(),
    val seatCnt: Int = 0
) {
    var isSelected : Boolean = false
}
