/*
 * Models an accommodation area as a tree node whose nested child areas sit in children.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class AccommodationAreaDTO(
    val id: Long = 0,
    val titleImgPc: String = "",
    val titleImgMo: String = "",
    val title: String = "",
    val subtitle: String = "",
    val service: String = "",
    val dispOrder: Int = 0,
    val isLeafNode: Boolean = false,
    val children: List<AccommodationAreaDTO> = emptyList()
) {
    /**
     * Recomputed on each read by passing the mobile path titleImgMo to ImageUrlUtils.toImageUrl.
     */
    val titleImageUrl: String
        get() = ImageUrlUtils.toImageUrl(titleImgMo)
}
