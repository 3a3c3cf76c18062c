/*
 * Bundles the rating, best-comment and photo-comment parts of a comment detail, each defaulting to
 * a freshly constructed instance so none is null.
 */
package kr.co.belrato.core.data.model.response.comments.details

data class CommentsDetailDTO(
    val rate: CommentRateDTO = CommentRateDTO(),
    val comment: CommentByBestDTO = CommentByBestDTO(),
    val photoComments : CommentsByPhotoDTO = CommentsByPhotoDTO()
)
