/*
 * One named rating entry, identified by idx, with a Float rate that defaults to zero.
 */
package kr.co.belrato.core.data.model.response.comments.write

data class CommentDetailRateForWriteItemDTO(
    val idx: Long = 0,
    val name: String = "",
    val rate: Float = 0f
)
