/*
 * Models a nested accommodation area tree, which a Moshi-generated adapter parses.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationAreaDTO(
    val id: Long = 0,
    val titleImgPc: String = "",
    val titleImgMo: String = "",
    val title: String = "",
    val subtitle: String = "",
    val service: String = "",
    val dispOrder: Int = 0,
    val isLeafNode: Boolean = false,
    val children: List<AccommodationAreaDTO> = emptyList(),
) {
    /**
     * Includes direct children only, not grandchildren: id 1 with children 2 and 3 gives [1, 2,
     * 3].
     */
    val areaIds: List<Long> get() = listOf(id) + children.map { it.id }
}
