/*
 * Two closed request shapes for a comment, both carrying subject, message, rate, photo bodies and
 * detail rates keyed by Long id.
 */
package kr.co.belrato.core.model.body.comments

sealed class UploadCommentBody {
    /**
     * Targets an existing comment by commentId and has no contentId or orderGoodIdx.
     */
    data class Edit(
        val commentId: Long,
        val subject: String,
        val commentMsg: String,
        val rate: Int,
        val photos: List<CommentUploadPhotoBody>,
        val detailRates: Map<Long, Int>
    ) : UploadCommentBody()

    /**
     * Targets a contentId and also needs orderGoodIdx.
     */
    data class Write(
        val contentId: Long,
        val subject: String,
        val commentMsg: String,
        val orderGoodIdx: Long,
        val rate: Int,
        val photos: List<CommentUploadPhotoBody>,
        val detailRates: Map<Long, Int>
    ) : UploadCommentBody()
}
