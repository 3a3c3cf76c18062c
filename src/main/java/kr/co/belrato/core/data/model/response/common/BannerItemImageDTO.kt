/*
 * One banner image with its idx, platform tag, image URL and link.
 */
package kr.co.belrato.core.data.model.response.common

data class BannerItemImageDTO(
    val idx: Long = 0L,
    val platform: String = "",
    val imgUrl: String = "",
    val link: String = ""
)
