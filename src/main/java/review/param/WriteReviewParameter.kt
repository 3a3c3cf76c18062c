/*
 * Serializable review-screen parameter: a subject plus nullable write (content, order-goods ids)
 * or edit (comment id) details.
 */
package review.param

import java.io.Serializable

data class WriteReviewParameter(
    val subject: String,
    val write: Write?,
    val edit: Edit?
) : Serializable {

    data class Write(
        val contentId: Long,
        val orderGoodsId: Long
    ) : Serializable

    data class Edit(
        val commentId: Long
    ) : Serializable

}
