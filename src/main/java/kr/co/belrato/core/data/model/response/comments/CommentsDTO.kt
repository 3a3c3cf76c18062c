/*
 * Wraps a list of comments, which defaults to empty when none is given.
 */
package kr.co.belrato.core.data.model.response.comments

data class CommentsDTO constructor(
    val comments: List<CommentDTO> = emptyList(),
)
