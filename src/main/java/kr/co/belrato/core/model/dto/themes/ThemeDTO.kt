/*
 * Holds a theme's display settings as an immutable value whose properties all have defaults, so it
 * can be built with no arguments.
 */
package kr.co.belrato.core.model.dto.themes

import kr.co.belrato.waug.util.ImageLoader

data class ThemeDTO(
    val id: Long = 0L,
    val title: String = "",
    val subTitle : String = "",
    val head: String = "",
    val openType: String = "",
    val displayType: String = "",
    val pcMainImage: String = "",
    val mobileImage: String = "",
    val sortNo: Int = 0,
    val buttonColor: String = "",
    val mobileHtml: String = ""
){
    /**
     * Uses mobileImage, not pcMainImage, as the source.
     */
    fun getTitleImage() : String {
        return ImageLoader.titleImageUrl(this.mobileImage)
    }
}
