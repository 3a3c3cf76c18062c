/*
 * Describes one accommodation image, where imageUrl recomputes imgUrl.toImageUrl on every read and
 * is not stored or compared.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations.details

import kr.co.belrato.core.common.utils.toImageUrl

data class AccommodationDetailImageDTO(
    val imgUrl: String = "",
    val platform: String = "",
    val dispOrder: Int = 0,
) {
    val imageUrl: String
        get() = imgUrl.toImageUrl
}
