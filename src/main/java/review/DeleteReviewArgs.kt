package review

/** The review the user asked to delete: its [commentId] and the [subject] it was written under. */
data class DeleteReviewArgs(
    val commentId: Long,
    val subject: String,
)
