/*
 * Immutable pair of a photo id and URL, with every field defaulted.
 */
package kr.co.belrato.core.model.dto.comments.write

data class CommentPhotoByWrittenBefore(
    val id: Long = 0,
    val photoUrl: String = ""
)
