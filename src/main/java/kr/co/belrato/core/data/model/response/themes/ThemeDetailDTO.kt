/*
 * Carries the same theme fields as ThemeDTO plus lists of goods and accommodations, and builds
 * titleImage from mobileImage through ImageUrlUtils each time it is read.
 */
package kr.co.belrato.core.data.model.response.themes

import kr.co.belrato.core.common.utils.ImageUrlUtils
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO

data class ThemeDetailDTO(
    val id: Long = 0L,
    val title: String = "",
    val subTitle: String = "",
    val head: String = "",
    val openType: String = "",
    val displayType: String = "",
    val pcMainImage: String = "",
    val mobileImage: String = "",
    val sortNo: Int = 0,
    val buttonColor: String = "",
    val mobileHtml: String = "",
) {
    // Not part of equals/hashCode/copy/toString
    val goods: ArrayList<GoodsDTO> = arrayListOf()
    /**
     * Both lists start empty and are mutable, so they are filled in place; copy() runs the
     * initializers again and gives the new instance empty lists.
     */
    val accommodations: ArrayList<AccommodationDTO> = arrayListOf()

    /**
     * Getter with no backing field, so it always reflects the current mobileImage.
     */
    val titleImage: String
        get() = ImageUrlUtils.getImageUrl(mobileImage)
}
