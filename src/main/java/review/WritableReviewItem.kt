package review

/**
 * One order the member can still review, as the my-page card shows it. [reservationId] is the
 * product the card opens and [productId] the ordered item the review is written for, both as text;
 * [productType] is the review subject ("goods", "accommodation", ...). [label] is the optional
 * benefit chip.
 */
data class WritableReviewItem(
    val reservationId: String,
    val productId: String,
    val productType: String,
    val product: Product,
    val label: String?,
) {
    data class Product(
        val imageUrl: String,
        val title: String,
    )
}
