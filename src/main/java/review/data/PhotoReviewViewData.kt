/*
 * Pairs one review photo and its order with the review it belongs to.
 */
package review.data

import java.io.Serializable

data class PhotoReviewViewData(
    val image: String,
    val photoOrder: Int,
    val review: ReviewViewData
) : Serializable
