/*
 * Plain data holder pairing a comment id with a subject string.
 */
package review

data class DeleteReview(
    val commentId: Long,
    val subject: String,
)
