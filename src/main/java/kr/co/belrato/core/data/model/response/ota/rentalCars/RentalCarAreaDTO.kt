/*
 * Area tree node nested through children, with id defaulting to -1 and children to an empty list.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

data class RentalCarAreaDTO(
    val id: Long = -1,
    val titleImgMo: String = "",
    val title: String = "",
    val areaType: String = "",
    val dispOrder: Int = 0,
    val isLeafNode: Boolean = false,
    val children: List<RentalCarAreaDTO> = listOf()
) {
}
