/*
 * Links one photo URL to its comment id, defaulting to zero and empty.
 */
package kr.co.belrato.core.data.model.response.comments.details

data class CommentPhotoDTO(
    val commentId: Long = 0,
    val photoUrl: String = ""
)
