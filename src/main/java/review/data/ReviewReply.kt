package review.data

/** One reply under a review: who wrote it, its formatted date and its text. */
data class ReviewReply(
    val author: String,
    val date: String,
    val content: String,
)
