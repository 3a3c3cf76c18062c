/*
 * Carries a like flag and a like count, defaulting to false and zero.
 */
package kr.co.belrato.core.data.model.response.comments.details

data class CommentLikeDTO(
    val flag: Boolean = false,
    val count: Int = 0
)
