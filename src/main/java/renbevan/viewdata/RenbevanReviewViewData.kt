/*
 * Pairs a review summary with one review for display together.
 */
package renbevan.viewdata

import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData

data class RenbevanReviewViewData(
	val summary: ReviewsSummaryViewData,
	val review: ReviewViewData,
)
