/*
 * A magazine list item; its title image is turned into a URL when read.
 */
package kr.co.belrato.core.data.model.response.magezines

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class MagazineDTO(
    val id: Long = 0,
    val editorName: String = "",
    val title: String = "",
    val titleImg: String = "",
    val viewCount: Int = 0,
) {
    /**
     * Computed on every read, outside the data-class equality.
     */
    val magazineImageUrl: String
        get() = ImageUrlUtils.toImageUrl(titleImg)
}
