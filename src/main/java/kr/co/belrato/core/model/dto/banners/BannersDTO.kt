/*
 * Models a banner list read by Moshi: each banner has titles and its own image list. Each image
 * carries an index, platform, image URL and link. Missing keys fall back to empty lists, empty
 * strings or zero.
 */
package kr.co.belrato.core.model.dto.banners

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannersDTO(
    val bannerItems: List<BannerItem> = emptyList(),
) {
    @JsonClass(generateAdapter = true)
    data class BannerItem(
        val title: String = "",
        val subTitle: String = "",
        val bannerItemImgs: List<Image> = emptyList()
    ) {
        @JsonClass(generateAdapter = true)
        data class Image(
            val idx: Long = 0,
            val platform: String = "",
            val imgUrl: String = "",
            val link: String = ""
        )
    }
}
