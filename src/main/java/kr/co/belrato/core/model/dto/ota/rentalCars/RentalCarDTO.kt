/*
 * Holds one rental car model read from JSON by a Moshi-generated adapter, with empty or zero
 * defaults for any absent field.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RentalCarDTO(
    val modelCode: String = "",
    val name: String = "",
    val category: String = "",
    val classCode: String = "",
    val fuel: String = "",
    val gear: String = "",
    val maker: String = "",
    val license: String = "",
    val optionList: List<String> = emptyList(),
    val yearList: List<String> = emptyList(),
    val imgUrlList: List<String> = emptyList(),
    val seatCnt: Int = 0, //최대 탑승 인원
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copied
     * instance starts again at false.
     */
    var isSelected = false
}
