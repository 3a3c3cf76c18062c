/*
 * Holds one rental-car area parsed from JSON by Moshi; children nest areas of the same type into a
 * tree, and missing fields take defaults such as id -1.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RentalCarAreaDTO(
    val id: Long = -1L,
    val titleImgMo: String = "",
    val title: String = "",
    val areaType: String = "",
    val dispOrder: Int = 0,
    val isLeafNode: Boolean = false,
    val children: List<RentalCarAreaDTO> = emptyList()

) {
}
