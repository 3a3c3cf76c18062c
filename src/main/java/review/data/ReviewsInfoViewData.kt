/*
 * Pairs the reviews summary with one review; unlike the other classes, it is not Serializable.
 */
package review.data

data class ReviewsInfoViewData (
    val summary : ReviewsSummaryViewData,
    val review : ReviewViewData
)
