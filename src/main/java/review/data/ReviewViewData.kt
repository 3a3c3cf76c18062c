/*
 * Holds one review's ids, like state, author flags and content; isLiked is the only mutable field.
 */
package review.data

import java.io.Serializable

data class ReviewViewData(
    val reviewId: Long,
    val goodsId: Long, // 상품
    var isLiked: Boolean,
    val likeCount: Int,
    val memberName: String,
    val isBestReview: Boolean,
    val isWriter: Boolean,
    val reviewContent: ReviewContentViewData
) : Serializable
