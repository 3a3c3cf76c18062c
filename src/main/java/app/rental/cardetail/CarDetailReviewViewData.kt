/*
 * Pairs a reviews summary with one review as a single immutable value.
 */
package app.rental.cardetail

import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData

data class CarDetailReviewViewData(
    val summaryViewData: ReviewsSummaryViewData,
    val reviewViewData: ReviewViewData
)
