/*
 * Banner with one image and a link that holds separate web and app values.
 */
package kr.co.belrato.core.model.dto.activities

data class GoodsDetailBannersDTO(
    val image: String,
    val link: Link
) {
    data class Link(
        val web: String,
        val app: String
    )
}
