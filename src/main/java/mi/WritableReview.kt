package mi

/**
 * An order the member can still review: the goods id, the order goods id, the goods image, name
 * and option, and the review subject.
 */
data class WritableReview(
    val id: Long,
    val orderId: Long,
    val imageUrl: String,
    val name: String,
    val description: String,
    val type: String,
)
