/*
 * Pairs a photo's idx with its URL, as listed in the photos of a comment written earlier.
 */
package kr.co.belrato.core.data.model.response.comments.write

data class CommentPhotoByWrittenBefore(
    val idx: Long = 0,
    val photoUrl: String = "",
)
