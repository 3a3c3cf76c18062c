/*
 * Holds the display text for an agency card: id, service list, name, and an optional review
 * summary.
 */
package app.agency.card

import base.BaseViewData as ViewData

data class AgencyCardContentsViewData(
    val id: Long,
    val services: String,
    val name: String,
    val reviewSummary: ReviewSummary?,
): ViewData() {
    data class ReviewSummary(
        val rateAvg: String,
        val commentCount: String
    )
}
