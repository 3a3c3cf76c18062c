/*
 * Carries the data for writing a comment: the goods name, option title, rating items and two
 * coupon strings.
 */
package kr.co.belrato.core.data.model.response.comments.write

data class CommentDetailRateForWriteDTO(
    val goodsName: String = "",
    val optionTitle: String = "",
    val items: List<CommentDetailRateForWriteItemDTO> = emptyList(),
    val normalCoupon: String = "",
    val photoCoupon: String = ""
)
