/*
 * Pairs a named rating aspect with its average score, defaulting to empty and zero.
 */
package kr.co.belrato.core.data.model.response.comments.details

data class CommentDetailRateDTO(
    val name: String = "",
    val avg: Float = 0F
)
