/*
 * Holds the review summary: total count text, average and per-category ratings, good/normal/bad
 * counts and photos. The nested types are also Serializable, so the whole tree can be
 * Java-serialized.
 */
package review.data

import java.io.Serializable

data class ReviewsSummaryViewData(
    val totalSize: String,
    val rate: Rate,
    val totalPhoto: Int,
    val subject: String,
    val reviewGoAllReviewText : String,
    val reviewsImages: List<PhotoReviewViewData>
) : Serializable {
    data class Rate(
        val avg: Float, //평균평점
        val ratingMap: CommentRating,
        val detailRates: List<DetailRate>
    ) : Serializable {
        /**
         * Counts and rates are stored separately, and nothing here derives one from the other.
         */
        data class CommentRating(
            val good: Int,//좋아요
            val normal: Int,//보통
            val bad: Int,//싫어요
            val goodRate: Float,
            val normalRate: Float,
            val badRate: Float,
            val ratingTotal: Int
        ) : Serializable

        data class DetailRate(
            val name: String, //카테고리
            val avgText: String,
            val avg: Float
        ) : Serializable
    }
}
