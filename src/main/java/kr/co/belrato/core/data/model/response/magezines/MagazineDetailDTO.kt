/*
 * Magazine detail with body text, linked area and image list, exposing one display image URL.
 */
package kr.co.belrato.core.data.model.response.magezines

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class MagazineDetailDTO(
    val editorName: String = "",
    val title: String = "",
    val content: String = "",
    val subTitle: String = "",
    val titleImg: String = "",
    val areaBase: AreaBase = AreaBase(),
    val magazineImages: List<String> = emptyList(),
) {
    data class AreaBase(
        val areaId: Long = 0,
        val title: String = "",
    )

    /**
     * Prefers the first gallery image: [a, b] gives toImageUrl(a), and an empty list falls back to
     * titleImg.
     */
    val magazineImageUrl: String
        get() =
            magazineImages.takeIf { it.isNotEmpty() }
                ?.let { ImageUrlUtils.toImageUrl(it.first()) } ?: ImageUrlUtils.toImageUrl(titleImg)
}
