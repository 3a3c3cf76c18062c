/*
 * One banner's title, subtitle and images, each defaulting to empty.
 */
package kr.co.belrato.core.data.model.response.common

data class BannerItemDTO(
    val title: String = "",
    val subTitle: String = "",
    val bannerItemImgs: ArrayList<BannerItemImageDTO> = arrayListOf()
)
