/*
 * Holds one theme's display data, with an empty-string or zero default for every field, and
 * derives its title image from mobileImage when it is read.
 */
package kr.co.belrato.core.data.model.response.themes

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class ThemeDTO(
    val id: Long = 0,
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
    /**
     * Computed on every access with no stored value, so it follows mobileImage and stays out of
     * equals, hashCode and copy.
     */
    val titleImage: String
        get() = ImageUrlUtils.getImageUrl(mobileImage)
}
